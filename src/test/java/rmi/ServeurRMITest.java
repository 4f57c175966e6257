/*
 * Starts the RMI server once in this JVM, looks it up on the registry at port 2000, and checks its
 * account, weather, monthly report and image calls end to end. A separate Base connection deletes
 * test rows before and after each test. Each test therefore starts with no dates from 2030 on,
 * none of the ClientRMI days and no test.example accounts. The remote stub and the Base are static
 * and shared by all tests.
 */
package rmi;

import static org.junit.jupiter.api.Assertions.*;

import base.Base;
import bean.Meteo;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServeurRMITest {
	static ServeurRMI serveur;
	static Base base = new Base();

	@BeforeAll
	static void demarrer() throws Exception {
		// This is set before the server starts so the exported stub advertises localhost, and the
		// lookup below reaches it whatever the machine's host name is.
		System.setProperty("java.rmi.server.hostname", "localhost");
		ServeurRMI_Impl.main(new String[0]);
		serveur = (ServeurRMI) LocateRegistry.getRegistry(2000).lookup("serveurRMI");
		assertEquals("Serveur receive test", serveur.meth("test"));
		assertTrue(serveur.connect());
		base.connect();
	}

	// les tests utilisent les annees 2030 et plus, les mails @test.example et les jours de ClientRMI
	@BeforeEach
	@AfterEach
	void vider() {
		// String comparison on d works because the dates are zero-padded yyyy-MM-dd, so the range
		// covers exactly the days ClientRMI writes.
		assertTrue(base.execUpdate("delete from t_meteo_met where d >= '2030-01-01' or d between '2018-03-12' and '2018-04-30'"));
		assertTrue(base.execUpdate("delete from t_compte_cpt where mail like '%@test.example'"));
	}

	@Test
	void comptes() throws Exception {
		assertTrue(serveur.addCompte("a@test.example", "mdp"));
		// The trailing space checks that the mail is followed by a separator in the listing text,
		// and the next check ensures the password is not listed.
		assertTrue(serveur.listerCompte().contains("a@test.example "));
		assertFalse(serveur.listerCompte().contains("mdp"));
		assertTrue(serveur.auth("a@test.example", "mdp"));
		assertFalse(serveur.auth("a@test.example", "autre"));
	}

	@Test
	void meteoDuJour() throws Exception {
		assertTrue(serveur.addData("2030-01-01", "Brest", 1.5, 2, 3, 4, 5, 6, 7, "N"));
		assertTrue(serveur.addData(new Meteo("2030-01-02", "Quimper", 8, 9, 10, 11, 12, 13, 14, "S")));
		assertEquals("[2030-01-01, Brest, 1.5, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, N]", Arrays.toString(serveur.readData("2030-01-01")));
		assertEquals("[2030-01-02, Quimper, 8.0, 9.0, 10.0, 11.0, 12.0, 13.0, 14.0, S]", Arrays.toString(serveur.readData("2030-01-02")));

		// The update rewrites every field but d, including location, so d alone picks the row.
		assertTrue(serveur.updateMeteo("2030-01-01", "Morlaix", 9, 8, 7, 6, 5, 4, 3, "E"));
		assertTrue(serveur.updateMeteo(new Meteo("2030-01-02", "Quimper", 8, 9, 20, 11, 12, 13, 15, "O")));
		assertEquals("[2030-01-01, Morlaix, 9.0, 8.0, 7.0, 6.0, 5.0, 4.0, 3.0, E]", Arrays.toString(serveur.readData("2030-01-01")));
		assertEquals("[2030-01-02, Quimper, 8.0, 9.0, 20.0, 11.0, 12.0, 13.0, 15.0, O]", Arrays.toString(serveur.readData("2030-01-02")));
	}

	@Test
	void mois() throws Exception {
		ArrayList<Meteo> l = new ArrayList<>();
		for (int i = 1; i <= 28; i++) {
			l.add(new Meteo(String.format("2031-02-%02d", i), "Brest", i, i, i, i, i, i, i, "N"));
		}
		assertTrue(serveur.addMultipleData(l));
		String[][] tab = serveur.MonthlyReport("2031-02-01");
		assertEquals(28, tab.length);
		for (int i = 0; i < 28; i++) {
			assertEquals(String.format("2031-02-%02d", i + 1), tab[i][0]);
			// Index 2 is temp_min, returned as double text; for example, day 5 gives 5.0.
			assertEquals((i + 1) + ".0", tab[i][2]);
		}
		// A month given as yyyy-MM and a full date in that month yield the same report.
		assertArrayEquals(tab, serveur.MonthlyReport("2031-02"));
	}

	@Test
	void images() throws Exception {
		assertTrue(serveur.addData("2032-01-01", "Brest", 1, 2, 3, 4, 5, 6, 7, "N"));
		assertTrue(serveur.receiveImage(ClientRMI.extractBytes("weather-sig.jpg"), "2032-01-01"));
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(serveur.sendImage("2032-01-01")));
		assertEquals(16, image.getWidth());
		assertEquals(16, image.getHeight());
	}

	@Test
	void clientRMI() throws Exception {
		ClientRMI.main(new String[0]);
		assertEquals("[2018-03-13, Guipavas, 0.0, 1.0, 50.0, 1.0, 2.0, 3.0, 4.0, SSE]", Arrays.toString(serveur.readData("2018-03-13")));
		assertEquals("2018-03-14", serveur.readData("2018-03-14")[0]);
		assertEquals("[2018-04-30, Guipavas, 30.0, 30.0, 30.0, 30.0, 30.0, 30.0, 30.0, ONO]", Arrays.toString(serveur.readData("2018-04-30")));
		assertNotNull(ImageIO.read(new ByteArrayInputStream(serveur.sendImage("2018-04-01"))));
	}

	@Test
	void refus() throws Exception {
		assertTrue(serveur.addCompte("b@test.example", "mdp"));
		assertFalse(serveur.addCompte("b@test.example", "autre"));
		assertFalse(serveur.auth("inconnu@test.example", "mdp"));

		assertTrue(serveur.addData("2033-01-01", "Brest", 1, 2, 3, 4, 5, 6, 7, "N"));
		// A date that already exists is refused, whether it is added alone or inside a batch.
		assertFalse(serveur.addData("2033-01-01", "Brest", 1, 2, 3, 4, 5, 6, 7, "N"));
		ArrayList<Meteo> l = new ArrayList<>();
		l.add(new Meteo("2033-01-01", "Brest", 1, 2, 3, 4, 5, 6, 7, "N"));
		assertFalse(serveur.addMultipleData(l));

		// An unknown date yields an array whose first entry is null, not a null array or an
		// exception.
		assertNull(serveur.readData("2033-01-02")[0]);
		assertFalse(serveur.updateMeteo("2033-01-02", "Brest", 1, 2, 3, 4, 5, 6, 7, "N"));
		assertFalse(serveur.receiveImage(ClientRMI.extractBytes("weather-sig.jpg"), "2033-01-02"));
		assertNull(serveur.sendImage("2033-01-01"));
	}

	@Test
	void longueurDesMois() throws Exception {
		assertEquals(28, serveur.MonthlyReport("2034-02").length);
		// The report length follows the calendar; 2032 is a leap year, so its February has 29
		// rows.
		assertEquals(29, serveur.MonthlyReport("2032-02").length);
		assertEquals(30, serveur.MonthlyReport("2034-04-01").length);
		String[][] aout = serveur.MonthlyReport("2034-08");
		assertEquals(31, aout.length);
		// Days with no stored data still get a row, with null in column 0; for example, 31 August.
		assertNull(aout[30][0]);
	}
}

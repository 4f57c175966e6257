/*
 * Runs a scripted session against the remote weather service. It looks up the stub bound as
 * "serveurRMI" in the registry on port 2000, pings it and opens the server's database connection.
 * Only after a successful login does it add, read, update and bulk-insert daily records, print a
 * monthly report and re-encode a local image. The upload is sent only if the image bytes were
 * produced, so a failed login or image read skips it.
 */
package rmi;

import bean.Meteo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class ClientRMI {
	
	
	/**
	   * extractBytes ======> Transforme l'image en byte
	   */
	  public static byte[] extractBytes (String ImageName) throws IOException {
		  // The file is decoded and re-encoded as PNG whatever its source format, so the returned
		  // bytes are PNG even for a file named .jpg.
		  BufferedImage image = ImageIO.read(new File(ImageName));
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  ImageIO.write(image, "png", baos );
		  return baos.toByteArray();
	  }
	
	public static void main(String[] args) {
		int port = 2000;
		byte[] img = null;
		try {
			Registry registry = LocateRegistry.getRegistry(port);
			ServeurRMI serveur = (ServeurRMI) registry.lookup("serveurRMI");
			
			String res = serveur.meth("test");
			System.out.println("res = "+res);
			
			serveur.connect();
			
			String[][] tab = new String[31][10];
			
			if(serveur.auth("user@mail.example","PASSWORD_PLACEHOLDER")) {
				System.out.println(serveur.listerCompte());
				
				serveur.addData("2018-03-12", "Guipavas", 0, 10, 5, 10, 20, 30, 40, "ONO");
				serveur.addData("2018-03-13", "Guipavas", 0, 10, 5, 10, 20, 30, 40, "NNE");
				serveur.addData("2018-03-14", "Guipavas", 0, 10, 5, 10, 20, 30, 40, "NNO");
				
				System.out.println(Arrays.toString(serveur.readData("2018-03-13")));
				
				serveur.updateMeteo("2018-03-13", "Guipavas", 0, 1, 50, 1, 2, 3, 4, "SSE");
				System.out.println(Arrays.toString(serveur.readData("2018-03-13")));
				
				ArrayList<Meteo> l = new ArrayList<Meteo>();
				// Builds one record per day from 1 to 31, zero-padding days below 10 so every date
				// keeps two digits, e.g. day 7 gives the suffix "-07".
				for(int i = 1; i<32;i++) {
					if(i<10) {
						l.add(new Meteo("2018-04-0"+i,"Guipavas",i,i,i,i,i,i,i,"ONO"));
					}else {
						l.add(new Meteo("2018-04-"+i,"Guipavas",i,i,i,i,i,i,i,"ONO"));
					}
					
				}
				serveur.addMultipleData(l);
				
				tab = serveur.MonthlyReport("2018-04-01");
				for(int i = 0;i<tab.length;i++) {
					System.out.println(Arrays.toString(tab[i]));
				}
				
				try {
					img = extractBytes("weather-sig.jpg");
				}catch(IOException e) {
					System.out.println("Erreur OI "+e.getLocalizedMessage());
				}
			}	
			
			if(img != null) serveur.receiveImage(img, "2018-04-01");
			
			
		}catch(Exception e) {
			System.out.println("Erreur client RMI "+e.getMessage());
		}
	}

}

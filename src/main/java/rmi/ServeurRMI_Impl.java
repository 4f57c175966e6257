/*
 * Serves the remote weather interface by delegating storage to one shared Base instance. main must
 * create that instance before exporting the object and binding it as "serveurRMI" on port 2000.
 * Record reads are flattened into ten-string rows, and a monthly report stacks those rows. Image
 * uploads are written under pathData before their path is registered against a date, which
 * sendImage later looks up to re-encode the file as PNG.
 */
package rmi;

import base.Base;

import bean.Compte;
import bean.Meteo;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class ServeurRMI_Impl implements ServeurRMI{
	
	/**
	 * Static and set only in main; every remote method dereferences it.
	 */
	static Base b;
	String pathData = "WebContent/WEB-INF/";
	

	@Override
	public String meth(String s) throws RemoteException {
		System.out.println("ServeurRMI exec meth s = "+s);
		return "Serveur receive "+s;
	}

	@Override
	public boolean connect() throws RemoteException {
		return b.connect();
	}

	@Override
	public String listerCompte() throws RemoteException {
		ArrayList<Compte> l = b.ListCompte();
		String s = null;
		for(Compte cpt:l) {
			// Starts from null, so an empty account list yields null rather than an empty string;
			// each mail is followed by a space.
			s = (s == null ? "" : s)+cpt.getMail()+" ";
		}
		return s;
	}

	@Override
	public boolean addCompte(String mail, String password) {
		return b.enregistrer(new Compte(mail,password));
	}

	@Override
	public boolean auth(String mail, String password) {
		return b.auth(new Compte(mail,password));
	}

	@Override
	public boolean addData(String d, String location, double temp_min, double temp_max, double temp_moy, double rain,
			double sun, double wind, double rafale, String dir) throws RemoteException {
		return b.enregistrer(new Meteo(d,location,temp_min,temp_max,temp_moy,rain,sun,wind,rafale,dir));
	}

	@Override
	public boolean addData(Meteo m) throws RemoteException {
		return b.enregistrer(m);
	}

	@Override
	public String[] readData(String date) throws RemoteException {
		Meteo m = b.getMeteoByDate(date);
		// Column order is date, location, then the seven numeric fields as strings in declaration
		// order, then direction; MonthlyReport relies on this order.
		String[] tab = new String[10];
		tab[0] = m.getD();
		tab[1] = m.getLocation();
		tab[2] = m.getTemp_min()+"";
		tab[3] = m.getTemp_max()+"";
		tab[4] = m.getTemp_moy()+"";
		tab[5] = m.getRain()+"";
		tab[6] = m.getSun()+"";
		tab[7] = m.getWind()+"";
		tab[8] = m.getRafale()+"";
	    tab[9] = m.getDirection();	
        return tab;
	}

	@Override
	public boolean updateMeteo(String d, String location, double temp_min, double temp_max, double temp_moy,
			double rain, double sun, double wind, double rafale, String dir) throws RemoteException {
		return b.updateMeteo(d,location,temp_min,temp_max,temp_moy,rain,sun,wind,rafale,dir);
	}

	@Override
	public boolean updateMeteo(Meteo m) throws RemoteException {
		return b.updateMeteo(m);
	}

	@Override
	public String[][] MonthlyReport(String month) throws RemoteException {
		ArrayList<Meteo> l = b.getMeteoByMonth(month);
		String[][] tab = new String[l.size()][11];
		for(int i = 0; i< l.size(); i++) {
			// Each row is replaced by the ten-element array from readData, which looks the record
			// up again by its date.
			tab[i] = readData(l.get(i).getD());
		}
		return tab;
	}

	@Override
	public boolean addMultipleData(ArrayList<Meteo> l) throws RemoteException {
		for(int i = 0; i< l.size(); i++) {
			// Stops at the first failed insert and returns false; earlier records are not removed
			// here.
			if(!(b.enregistrer(l.get(i)))) return false;
		}
		return true;
	}

	@Override
	public boolean receiveImage(byte[] image, String date) throws RemoteException {
		try {
			// The file name comes from the array's identity hash, so e.g. hash 12345 gives
			// WebContent/WEB-INF/12345.jpg.
			int id = image.hashCode();
			OutputStream out = null;

			String path = pathData+id+".jpg";
			out = new BufferedOutputStream(new FileOutputStream(path));
			try {
				out.write(image);
			} finally {
				out.close();
			}
			//changement bdd
			if(!b.registerImage(path, date)) return false;
		
			File f = new File(path);
			if(!f.exists()) return false;
		}catch(Exception e) {
			System.out.println("Erreur Output "+e.getMessage());
			return false;
		}
		
		
		
		return true;
	}

	@Override
	public byte[] sendImage(String date) throws RemoteException {
		String path = b.getUrlByDate(date);
		if(path != null) { 
			try {
				BufferedImage image = ImageIO.read(new File(path));
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				// Re-encoded as PNG regardless of the stored file's extension.
				ImageIO.write(image, "png", baos );
				return baos.toByteArray();
			}catch(Exception e) {
				System.out.println("Erreur sendImage "+e.getMessage());
				return null;
			}	
		}
		return null;
	}
	
	public static void main(String[] args) {
		b = new Base();
		int port = 2000;
		Registry registry = null;
		try {
			// Creates the registry inside this JVM; if that fails, the error is printed and
			// binding is still attempted.
			LocateRegistry.createRegistry(port);
			registry = LocateRegistry.getRegistry(port);
		}catch(Exception e) {
			System.out.println("Erreur createRegistry"+e.getMessage());
		}
		
		ServeurRMI_Impl si = new ServeurRMI_Impl();
		ServeurRMI serveurRMI = null;
		try {
			serveurRMI = (ServeurRMI) UnicastRemoteObject.exportObject(si,0);
		}catch(Exception e) {
			System.out.println("Erreur exportObject");
		}
		
		try {
			// rebind replaces any stub already bound under the same name.
			registry.rebind("serveurRMI", serveurRMI);
		}catch(Exception e) {
			System.out.println("Erreur rebind"+e.getMessage());
			return;
		}
		System.out.println("Serveur RMI launched");
	}

}

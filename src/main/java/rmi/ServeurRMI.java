/*
 * Declares the remote contract shared by client and server. Every method throws RemoteException so
 * the stub can report transport failures. Records travel either as separate fields or as a Meteo
 * object, which must be serializable to cross the wire.
 */
package rmi;

import bean.Meteo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface ServeurRMI extends Remote {
	public String meth(String s) throws RemoteException;
	
	public boolean connect() throws RemoteException;
	
	public String listerCompte() throws RemoteException;
	
	public boolean addCompte(String mail, String password) throws RemoteException;
	
	public boolean auth(String mail, String password) throws RemoteException;
	
	public boolean addData(String d, String location, double temp_min, double temp_max, double temp_moy, double rain, double sun, double wind, double rafale, String dir) throws RemoteException;
	
	public boolean addData(Meteo m) throws RemoteException;
	
	public String[] readData(String date) throws RemoteException;
	
	public boolean updateMeteo(String d, String location, double temp_min, double temp_max, double temp_moy, double rain, double sun, double wind, double rafale, String dir) throws RemoteException;
	
	public boolean updateMeteo(Meteo m) throws RemoteException;
	
	public String[][] MonthlyReport(String month) throws RemoteException;
	
	public boolean addMultipleData(ArrayList<Meteo> l) throws RemoteException;
	
	public boolean receiveImage(byte[] image, String date) throws RemoteException;
	
	/**
	 * Counterpart of receiveImage: returns the image stored for a date as bytes, or null when
	 * there is none.
	 */
	public byte[] sendImage(String date) throws RemoteException;

}

/*
 * Wraps one JDBC connection, opened by connect from the config resource bundle, and runs account
 * and weather queries on it. connect must succeed before the other methods, since each prepares
 * statements on the shared co field, and fermer closes it. enregistrer builds an INSERT by
 * reflection from a class's Table annotation and public getters, while the other methods use fixed
 * SQL on t_compte_cpt and t_meteo_met. Weather rows are keyed by the date string in column d, and
 * updates read the current row before writing each changed column through updateColumn. Failures
 * are mostly printed and reported as false, null or a default object.
 */
package base;

import annotation.Table;

import bean.Compte;
import bean.Meteo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class Base {
	/**
	 * Base name of the resource bundle, so connect loads a bundle named config, such as a
	 * config.properties file on the classpath.
	 */
	String config = "config";
	String url=null;
	String user=null;
	String password=null;
	/**
	 * Shared connection set by connect; before a successful connect it is null, so queries throw
	 * NullPointerException, which most methods catch and report as failure.
	 */
	Connection co=null;
	
	
	/**
	 * Reads url, user and password from the bundle and opens the connection; a missing key or
	 * connection error is printed and yields false, and co is only assigned on success.
	 */
	public boolean connect() {
		boolean res = false;
		try {
			ResourceBundle rs = ResourceBundle.getBundle(config);
			this.url = rs.getString("url");
			this.user = rs.getString("user");
			this.password = rs.getString("password");
			System.out.println("url = "+this.url);
			System.out.println("user = "+this.user);
			this.co = DriverManager.getConnection(this.url,user,password);
			res = true;
		}catch (Exception e) {
			System.out.println("Erreur Base.connect "+e.getMessage());
		}
		return res;
	}
	
	/**
	 * A close failure is swallowed, and co keeps its reference, so later calls run against a
	 * closed connection and fail.
	 */
	public void fermer() {
		if (this.co != null) {
			try {
				this.co.close();
			}catch (Exception e) {
				
			}
		}
	}
	
	public boolean enregistrer(Object o) {
		try {
			Class c = o.getClass();
			System.out.println("classe = "+c.getSimpleName());
			String sql = "insert into ";
			//Permet de recuperer l'annotation Table sur la classe 
			Table t = (Table)c.getAnnotation(Table.class);
			System.out.println("table = "+t.name());
			sql += t.name()+"(";
			//recupere tous les attributs de la classe
			Field[]fields = c.getDeclaredFields();
			int count = 0;
			//Boucle sur tous les attributs
			for ( int i = 0; i < fields.length; i++) {
				// serialVersionUID and URL are never inserted; the URL column is written
				// separately by registerImage.
				if ((fields[i].getName().equals("serialVersionUID")==false) && (fields[i].getName().equals("URL")==false))  {
					if (count > 0 ) {
						sql +=",";
					}
					sql +=fields[i].getName();
					count++;
				}
			}
			sql +=") values (";
			ArrayList<Object> values = new ArrayList<>();
			count = 0;
			for ( int i = 0; i < fields.length; i++) {
				if ((fields[i].getName().equals("serialVersionUID")==false) && (fields[i].getName().equals("URL")==false)) {
					if (count > 0 ) {
						sql +=",";
					}
					// The getter name is get plus the field name with its first letter
					// upper-cased, e.g. field temp_min gives getTemp_min; without such a public
					// getter, getMethod throws and nothing is inserted.
					String nom = "get"+fields[i].getName().substring(0, 1).toUpperCase()+fields[i].getName().substring(1);
					Method m = c.getMethod(nom);
					sql +="?";
					values.add(m.invoke(o));
					count++;
				}
			}
			sql +=")";
			PreparedStatement ps = co.prepareStatement(sql);
			// JDBC parameters are 1-based, hence i + 1.
			for (int i = 0; i < values.size(); i++) {
				ps.setObject(i + 1, values.get(i));
			}
			ps.execute();
			System.out.println("Exec sql : "+sql);
			return true;
		}catch (Exception e) {
			System.out.println("Erreur enregistrer "+e.getMessage());		
		}
		return false;
	}
	
	public ArrayList<Compte> ListCompte() { // Fonction pour obtenir la liste des comptes
	    // The list is returned even after a query error, holding the rows read so far, so an empty
	    // list can mean no accounts or a failure.
	    ArrayList<Compte> lst = new ArrayList<>();
	    try { // Ouvre un bloc try-catch pour gérer les erreurs éventuelles
	        String sql = "select * from t_compte_cpt"; // Crée une chaîne de requête SQL pour sélectionner tous les comptes

	        PreparedStatement ps = this.co.prepareStatement(sql); // Prépare une instruction SQL pour exécution
	        ResultSet rs = ps.executeQuery(); // Exécute l'instruction SQL et récupère le résultat dans un objet ResultSet

	        while (rs.next()) { // Boucle sur chaque ligne de résultats
	            Compte cpt = new Compte(); // Crée un nouvel objet Compte pour chaque ligne de résultats
	            cpt.setMail(rs.getString("mail")); // Récupère la valeur de la colonne "mail" dans la ligne de résultats et la définit comme propriété "mail" de l'objet Compte actuel
	            cpt.setPassword(rs.getString("password")); // Récupère la valeur de la colonne "password" dans la ligne de résultats et la définit comme propriété "password" de l'objet Compte actuel
	            lst.add(cpt); // Ajoute l'objet Compte actuel à la liste des comptes (lst)
	        }
	        System.out.println("Exec sql : "+sql); // Affiche l'instruction SQL exécutée
	        return lst; // Retourne la liste des comptes
	    } catch (Exception e) { // Capture toute exception qui peut être lancée dans le bloc try
	        System.out.println("Erreur Base.ListCompte "+e.getMessage()); // Affiche un message d'erreur
	    }
	    return lst;

	}

	

	/**
	 * Counts rows with this mail whose stored password equals the given one as plain strings; only
	 * exactly one match returns true, so zero matches or duplicate matching rows both give false.
	 */
	public boolean auth(Compte cpt) {
		try {
			//Verifie que le compte est present et que le mot de passe correspond
			int count = 0;
			String sql = "select * from t_compte_cpt WHERE mail=?;";
			
			PreparedStatement ps = this.co.prepareStatement(sql);
			ps.setString(1, cpt.getMail());
			ResultSet rs = ps.executeQuery();
			
			System.out.println("Exec sql : "+sql);
			
			while (rs.next()) {
				if (rs.getString("password").equals(cpt.getPassword())) count++;
				
			}
			if (count==1) {
				return true;
			}else {
				return false;
			}
			
			
		}catch(Exception e){
			System.out.println("Erreur Base.auth " + e.getMessage());
			return false;
		}
	}
	
	/**
	 * Fills a new Meteo from the row whose d equals the given string. If no row exists, rs.next()
	 * is false, the first getString throws, and the caught exception returns the fresh, unfilled
	 * Meteo rather than null.
	 */
	public Meteo getMeteoByDate(String date) {
		Meteo m = new Meteo();
		try {
			String sql = "select * from t_meteo_met WHERE d=?;";
			PreparedStatement ps = this.co.prepareStatement(sql);
			ps.setString(1, date);
			ResultSet rs = ps.executeQuery();
			
			System.out.println("Exec sql : "+sql);
			
			rs.next();
			m.setD(rs.getString("d"));
			m.setLocation(rs.getString("location"));
			m.setTemp_min(rs.getDouble("temp_min"));
			m.setTemp_max(rs.getDouble("temp_max"));
			m.setTemp_moy(rs.getDouble("temp_moy"));
			m.setSun(rs.getDouble("sun"));
			m.setRain(rs.getDouble("rain"));
			m.setWind(rs.getDouble("wind"));
			m.setRafale(rs.getDouble("rafale"));
			m.setDirection(rs.getString("direction"));
			
			
		}catch (Exception e) {
			
		
			System.out.println("Erreur Base.getMeteoByDate "+e.getMessage());
			return m;
		}
		return m;
	}
	
	/**
	 * Compares each argument with the stored row and issues one UPDATE per changed column, from
	 * location to direction, stopping at the first failure; columns already written are not undone
	 * here. With no row for d, the first changed column matches nothing and returns false. A null
	 * location or dir throws NullPointerException out of the method.
	 */
	public boolean updateMeteo(String d, String location, double temp_min, double temp_max,
			double temp_moy, double rain, double sun, double wind,
			double rafale, String dir) {
		Meteo m = getMeteoByDate(d);
		if (!location.equals(m.getLocation())) {
			m.setLocation(location);
			if(!updateColumn("location", m.getLocation(), d)){
				return false;
			}
		}
		
		// Doubles are compared exactly with !=, so any difference, however small, triggers a
		// write.
		if (temp_min != m.getTemp_min()) {
			m.setTemp_min(temp_min);
			if(!updateColumn("temp_min", m.getTemp_min(), d)){
				return false;
			}

		}
		
		if (temp_max != m.getTemp_max()) {
			m.setTemp_max(temp_max);
			if(!updateColumn("temp_max", m.getTemp_max(), d)){
				return false;
			}

		}
		if (temp_moy != m.getTemp_moy()) {
			m.setTemp_moy(temp_moy);
			if(!updateColumn("temp_moy", m.getTemp_moy(), d)){
				return false;
			}
		}
		if (rain != m.getRain()) {
			m.setRain(rain);
			if(!updateColumn("rain", m.getRain(), d)){
				return false;
			}
		}
		if (sun != m.getSun()) {
			m.setSun(sun);
			if(!updateColumn("sun", m.getSun(), d)){
				return false;
			}
		}
		if (wind != m.getWind()) {
			m.setWind(wind);
			if(!updateColumn("wind", m.getWind(), d)){
				return false;
			}
		}
		if (rafale != m.getRafale()) {
			m.setRafale(rafale);
			if(!updateColumn("rafale", m.getRafale(), d)){
				return false;
			}
		}
		if (!dir.equals(m.getDirection())) {
			m.setDirection(dir);
			if(!updateColumn("direction", m.getDirection(), d)){
				return false;
			}
		}
		
		return true;
	}
	/**
	 * Same comparison and write sequence as the field-by-field overload, with the target date and
	 * new values taken from check; check's location and direction must be non-null.
	 */
	public boolean updateMeteo(Meteo check) {
		Meteo m = getMeteoByDate(check.getD());
		if (!check.getLocation().equals(m.getLocation())) {
			m.setLocation(check.getLocation());
			if(!updateColumn("location", m.getLocation(), check.getD())){
				return false;
			}
		}
		
		if (check.getTemp_min() != m.getTemp_min()) {
			m.setTemp_min(check.getTemp_min());
			if(!updateColumn("temp_min", m.getTemp_min(), check.getD())){
				return false;
			}

		}
		
		if (check.getTemp_max() != m.getTemp_max()) {
			m.setTemp_max(check.getTemp_max());
			if(!updateColumn("temp_max", m.getTemp_max(), check.getD())){
				return false;
			}

		}
		if (check.getTemp_moy() != m.getTemp_moy()) {
			m.setTemp_moy(check.getTemp_moy());
			if(!updateColumn("temp_moy", m.getTemp_moy(), check.getD())){
				return false;
			}
		}
		if (check.getRain() != m.getRain()) {
			m.setRain(check.getRain());
			if(!updateColumn("rain", m.getRain(), check.getD())){
				return false;
			}
		}
		if (check.getSun() != m.getSun()) {
			m.setSun(check.getSun());
			if(!updateColumn("sun", m.getSun(), check.getD())){
				return false;
			}
		}
		if (check.getWind() != m.getWind()) {
			m.setWind(check.getWind());
			if(!updateColumn("wind", m.getWind(), check.getD())){
				return false;
			}
		}
		if (check.getRafale() != m.getRafale()) {
			m.setRafale(check.getRafale());
			if(!updateColumn("rafale", m.getRafale(), check.getD())){
				return false;
			}
		}
		if (!check.getDirection().equals(m.getDirection())) {
			m.setDirection(check.getDirection());
			if(!updateColumn("direction", m.getDirection(), check.getD())){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Runs the complete SQL string as given, with no parameters bound; any exception is printed
	 * and returned as false.
	 */
	public boolean execUpdate(String sql) {
		try {
			System.out.println("Exec sql : "+sql);
			
			PreparedStatement ps = this.co.prepareStatement(sql);
			ps.executeUpdate();
			System.out.println("Exec sql : "+sql);
			return true;
		} catch (Exception e) {
			System.out.println("Erreur Base.updateMeteo "+e.getMessage());
			return false;
		}
	}
	
	/**
	 * The column name is concatenated into the SQL, so only the fixed names passed by the update
	 * methods belong here; value and date are bound as parameters. Zero affected rows, meaning no
	 * row for that date, returns false.
	 */
	private boolean updateColumn(String column, Object value, String d) {
		String sql = "UPDATE t_meteo_met SET "+column+" = ? WHERE d = ?";
		try {
			System.out.println("Exec sql : "+sql);
			PreparedStatement ps = this.co.prepareStatement(sql);
			ps.setObject(1, value);
			ps.setString(2, d);
			if (ps.executeUpdate() == 0) return false;
			System.out.println("Exec sql : "+sql);
			return true;
		} catch (Exception e) {
			System.out.println("Erreur Base.updateMeteo "+e.getMessage());
			return false;
		}
	}

	/**
	 * Expects a string whose first two hyphen-separated parts are year and month, then queries
	 * every day of that month separately, adding the unfilled Meteo for days without a row. Fewer
	 * than two parts or a non-numeric month throws out of the method.
	 */
	public ArrayList<Meteo> getMeteoByMonth(String month) {
		ArrayList<Meteo> l = new ArrayList<>();
		int size ;
		String[] split = month.split("-");
		int mois = Integer.parseInt(split[1]);
		month = split[0]+"-"+split[1]+"-";
		// size = nombre de jours + 1 ; a partir d'aout ce sont les mois pairs qui ont 31 jours
		if (mois == 2) {
			size = java.time.Year.isLeap(Integer.parseInt(split[0])) ? 30 : 29;
		}else if ((mois%2==1) == (mois<8)) {
			size = 32;
		}else {
			size = 31;
		}
			for(int i=1;i<size;i++) {
				System.out.println(i);
				Meteo m;
				// Days below 10 are zero-padded so the key has a two-digit day, matching keys in
				// column d.
				if (i < 10) {
					m = getMeteoByDate(month+"0"+i);	
				}else {
					m = getMeteoByDate(month+i);
				}
			    l.add(m);
			}
		
	
		return l;
	}
	
	
	/**
	 * Stores path in the URL column of the row for that date; returns false when no row matched or
	 * on SQLException, which is printed with its stack trace.
	 */
	public boolean registerImage(String path,String Date) {
		
		String sql="UPDATE t_meteo_met SET URL=? WHERE d = ?";
		try {
			PreparedStatement ps = this.co.prepareStatement(sql);
			ps.setString(1, path);
			ps.setString(2, Date);
			if (ps.executeUpdate() == 0) return false;
			
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		
		System.out.println("Exec sql : "+sql);
		return true;
	}
	
	
	/**
	 * Returns the stored URL for the date, or null when the column is null, when no row exists
	 * (getString fails after rs.next() returns false) or when the query fails.
	 */
	public String getUrlByDate(String date) {
		try {
			String sql = "Select URL from t_meteo_met WHERE d=?";
			PreparedStatement ps = this.co.prepareStatement(sql);
			ps.setString(1, date);
			ResultSet rs = ps.executeQuery();
			
			System.out.println("Exec sql : "+sql);
			
			rs.next();
			
			return rs.getString("URL");
			
			
		}catch (Exception e) {
		
			System.out.println("Erreur Base.getUrlByDate "+e.getMessage());
			return null;
			
			}
	}

}

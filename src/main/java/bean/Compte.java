/*
 * Plain bean for one account row, tagged for the t_compte_cpt table, holding a mail and a password
 * behind a no-argument constructor and accessors.
 */
package bean;

import annotation.Table;

@Table(name = "t_compte_cpt")
public class Compte {
	private String mail;
	private String password;

	public Compte() {
	}

	public Compte(String mail, String password) {
		this.mail = mail;
		this.password = password;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

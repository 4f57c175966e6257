/*
 * Holds one weather record keyed by the date string d: a location, the temperature fields
 * temp_min, temp_max and temp_moy, then rain, sun, wind, rafale and a direction string. It is
 * tagged for the t_meteo_met table. It is Serializable so instances can be passed by value as RMI
 * arguments, as the tests do with addData and updateMeteo.
 */
package bean;

import annotation.Table;

import java.io.Serializable;

@Table(name = "t_meteo_met")
public class Meteo implements Serializable {
	/**
	 * A fixed id keeps serialized instances compatible between the client and server sides as long
	 * as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Date as text; the tests use the zero-padded form yyyy-MM-dd, e.g. 2030-01-01, and look
	 * records up by it.
	 */
	private String d;
	private String location;
	private double temp_min;
	private double temp_max;
	private double temp_moy;
	private double rain;
	private double sun;
	private double wind;
	private double rafale;
	private String direction;

	public Meteo() {
	}

	/**
	 * Arguments follow the field order, which is also the order of the values readData returns in
	 * the tests: d, location, temp_min and so on through direction.
	 */
	public Meteo(String d, String location, double temp_min, double temp_max, double temp_moy, double rain, double sun, double wind, double rafale, String direction) {
		this.d = d;
		this.location = location;
		this.temp_min = temp_min;
		this.temp_max = temp_max;
		this.temp_moy = temp_moy;
		this.rain = rain;
		this.sun = sun;
		this.wind = wind;
		this.rafale = rafale;
		this.direction = direction;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public double getTemp_min() {
		return temp_min;
	}

	public void setTemp_min(double temp_min) {
		this.temp_min = temp_min;
	}

	public double getTemp_max() {
		return temp_max;
	}

	public void setTemp_max(double temp_max) {
		this.temp_max = temp_max;
	}

	public double getTemp_moy() {
		return temp_moy;
	}

	public void setTemp_moy(double temp_moy) {
		this.temp_moy = temp_moy;
	}

	public double getRain() {
		return rain;
	}

	public void setRain(double rain) {
		this.rain = rain;
	}

	public double getSun() {
		return sun;
	}

	public void setSun(double sun) {
		this.sun = sun;
	}

	public double getWind() {
		return wind;
	}

	public void setWind(double wind) {
		this.wind = wind;
	}

	public double getRafale() {
		return rafale;
	}

	public void setRafale(double rafale) {
		this.rafale = rafale;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}
}

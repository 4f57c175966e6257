-- Base de la meteo : a lancer en root de MariaDB (mariadb -u root < src/main/resources/schema.sql)
CREATE DATABASE IF NOT EXISTS meteo;
CREATE USER IF NOT EXISTS 'meteo'@'localhost' IDENTIFIED BY 'meteo';
GRANT ALL PRIVILEGES ON meteo.* TO 'meteo'@'localhost';
USE meteo;

CREATE TABLE IF NOT EXISTS t_compte_cpt (
	mail VARCHAR(255) PRIMARY KEY,
	password VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS t_meteo_met (
	d DATE PRIMARY KEY,
	location VARCHAR(255),
	temp_min DOUBLE,
	temp_max DOUBLE,
	temp_moy DOUBLE,
	rain DOUBLE,
	sun DOUBLE,
	wind DOUBLE,
	rafale DOUBLE,
	direction VARCHAR(10),
	URL VARCHAR(255)
);

INSERT IGNORE INTO t_compte_cpt (mail, password) VALUES ('user@mail.example', 'PASSWORD_PLACEHOLDER');

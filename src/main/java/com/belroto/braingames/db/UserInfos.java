/*
 * Holds six profile strings, set once by the constructor and kept in public mutable fields with no
 * checks.
 */
package com.belroto.braingames.db;

public class UserInfos {
	public String email;
	public String pseudo;
	public String nom;
	public String prenom;
	public String sexe;
	public String locale;
	
	/**
	 * Arguments are stored by position, so swapping two of them goes unnoticed.
	 */
	public UserInfos(String pEmail, String pPseudo, String pNom, String pPrenom, String pSexe, String pLocale)
	{
		email = pEmail;
		pseudo = pPseudo;
		nom = pNom;
		prenom = pPrenom;
		sexe = pSexe;
		locale = pLocale;
	}
}

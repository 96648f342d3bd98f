/*
 * Plain mutable holder for one game record, with a getter and a setter per field and no checks. It
 * holds the pack, mode and real level, the hint and solution requests, the score, the move and try
 * counts, the in-progress data, and the creation and update dates.
 */
package com.belroto.braingames.db;

/**
 * The class and its accessors are final, so no subclass can change how a field is stored or
 * returned; setters store values exactly as given, with no range checks.
 */
public final class Game {
	
	private long id;
	private String pack;
	private int realLevel;
	private boolean solutionRequested;
	/**
	 * An int count, unlike solutionRequested, which is only a yes/no flag.
	 */
	private int hintRequested;
	private int score;
	private boolean finished;
	private String mode;
	private String hintSeries;
	private int nb_moves;
	private int nb_more_moves;
	/**
	 * Starts at 1 for a new instance, while every other int starts at 0, every boolean at false
	 * and every reference at null.
	 */
	private int nb_try=1;
	private String partieEnCours;
	private String partieDate;
	/**
	 * An Integer rather than an int, so it can be null as well as 0. getPartieNbRest can therefore
	 * return null, and unboxing that null into an int throws a NullPointerException.
	 */
	private Integer partieNbRest;
	private int sectionScore;
	private String dateCrea;
	private String dateMaj;

	/**
	 * Fields keep their default values until their setters are called; nothing in this class reads
	 * or writes a database.
	 */
	public Game()
	{
		
	}
	public final long getId() {
		return id;
	}

	public final String getPack() {
		return pack;
	}

	public final int getRealLevel() {
		return realLevel;
	}

	public final boolean getSolutionRequested() {
		return solutionRequested;
	}

	public final int getHintRequested() {
		return hintRequested;
	}

	public final int getScore() {
		return score;
	}


	public final boolean getFinished() {
		return finished;
	}

	public final String getMode() {
		return mode;
	}

	public final String getHintSeries() {
		return hintSeries;
	}

	public final int getNb_moves() {
		return nb_moves;
	}

	public final int getNb_more_moves() {
		return nb_more_moves;
	}

	public final int getNb_try() {
		return nb_try;
	}

	public final String getPartieEnCours() {
		return partieEnCours;
	}

	public final String getPartieDate() {
		return partieDate;
	}

	public final Integer getPartieNbRest() {
		return partieNbRest;
	}

	public final int getSectionScore() {
		return sectionScore;
	}

	public final String getDateCrea() {
		return dateCrea;
	}

	public final String getDateMaj() {
		return dateMaj;
	}




	public final void setId(long id) {
		this.id = id;
	}

	public final void setPack(String pack) {
		this.pack = pack;
	}

	public final void setRealLevel(int realLevel) {
		this.realLevel = realLevel;
	}

	public final void setSolutionRequested(boolean solutionRequested) {
		this.solutionRequested = solutionRequested;
	}

	public final void setHintRequested(int hintRequested) {
		this.hintRequested = hintRequested;
	}

	public final void setScore(int score) {
		this.score = score;
	}


	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	public final void setHintSeries(String hintSeries) {
		this.hintSeries = hintSeries;
	}

	public final void setNb_moves(int nb_moves) {
		this.nb_moves = nb_moves;
	}

	public final void setNb_more_moves(int nb_more_moves) {
		this.nb_more_moves = nb_more_moves;
	}

	public final void setNb_try(int nb_try) {
		this.nb_try = nb_try;
	}

	public final void setPartieEnCours(String partieEnCours) {
		this.partieEnCours = partieEnCours;
	}

	public final void setPartieDate(String partieDate) {
		this.partieDate = partieDate;
	}

	public final void setPartieNbRest(Integer partieNbRest) {
		this.partieNbRest = partieNbRest;
	}

	public final void setSectionScore(int sectionScore) {
		this.sectionScore = sectionScore;
	}

	public final void setDateCrea(String dateCrea) {
		this.dateCrea = dateCrea;
	}

	public final void setDateMaj(String dateMaj) {
		this.dateMaj = dateMaj;
	}

}

/*
 * Holds one level record as a mutable bean of eighteen fields, each read and written through a
 * paired final getter and setter. No accessor validates, converts or links fields, so whatever
 * value a setter receives is returned unchanged by its getter, and no field depends on another.
 */
package com.belroto.braingames.db;

/**
 * Final and with no declared constructor, so a new instance has every int and long at 0 and every
 * String at null until a setter runs; callers reading a field that was never set get those
 * defaults rather than an error.
 */
public final class Level {
  /**
   * The id is the only long field; every count and code below is an int.
   */
  private long id;
  private int nbSublevel;
  private int isBright;
  /**
   * The String fields openingPattern, solutionSeries, links, phSrc, permuts, mode and pack are
   * kept as whole strings; this class never splits or parses them.
   */
  private String openingPattern;
  private String solutionSeries;
  private int nbMoves;
  private String links;
  private int marge;
  private String phSrc;
  private int nbCol;
  private int typeLevel;
  private int nbTuileReplacer;
  private String permuts;
  private String mode;
  private String pack;
  private int section;
  private int realLevel;
  private int sublevel;

  public final long getId() {
    return id;
  }

  public final int getNbSublevel() {
    return nbSublevel;
  }

  /**
   * Returns an int rather than a boolean, so callers test it against a number; the matching writer
   * is setBright, not setIsBright.
   */
  public final int isBright() {
    return isBright;
  }

  public final String getOpeningPattern() {
    return openingPattern;
  }

  public final String getSolutionSeries() {
    return solutionSeries;
  }

  public final int getNbMoves() {
    return nbMoves;
  }

  public final String getLinks() {
    return links;
  }

  public final int getMarge() {
    return marge;
  }

  public final String getPhSrc() {
    return phSrc;
  }

  public final int getNbCol() {
    return nbCol;
  }

  public final int getTypeLevel() {
    return typeLevel;
  }

  public final int getNbTuileReplacer() {
    return nbTuileReplacer;
  }

  public final String getPermuts() {
    return permuts;
  }

  public final String getMode() {
    return mode;
  }

  public final String getPack() {
    return pack;
  }

  public final int getSection() {
    return section;
  }

  public final int getRealLevel() {
    return realLevel;
  }

  public final int getSublevel() {
    return sublevel;
  }

  public final void setId(long id) {
    this.id = id;
  }

  public final void setNbSublevel(int nbSublevel) {
    this.nbSublevel = nbSublevel;
  }

  /**
   * Writes the field read by isBright(); any int is stored as given with no range check.
   */
  public final void setBright(int isBright) {
    this.isBright = isBright;
  }

  public final void setOpeningPattern(String openingPattern) {
    this.openingPattern = openingPattern;
  }

  public final void setSolutionSeries(String solutionSeries) {
    this.solutionSeries = solutionSeries;
  }

  public final void setNbMoves(int nbMoves) {
    this.nbMoves = nbMoves;
  }

  public final void setLinks(String links) {
    this.links = links;
  }

  public final void setMarge(int marge) {
    this.marge = marge;
  }

  public final void setPhSrc(String phSrc) {
    this.phSrc = phSrc;
  }

  public final void setNbCol(int nbCol) {
    this.nbCol = nbCol;
  }

  public final void setTypeLevel(int typeLevel) {
    this.typeLevel = typeLevel;
  }

  public final void setNbTuileReplacer(int nbTuileReplacer) {
    this.nbTuileReplacer = nbTuileReplacer;
  }

  public final void setPermuts(String permuts) {
    this.permuts = permuts;
  }

  public final void setMode(String mode) {
    this.mode = mode;
  }

  public final void setPack(String pack) {
    this.pack = pack;
  }

  public final void setSection(int section) {
    this.section = section;
  }

  public final void setRealLevel(int realLevel) {
    this.realLevel = realLevel;
  }

  public final void setSublevel(int sublevel) {
    this.sublevel = sublevel;
  }
}

/*
 * Holds one user row as a mutable bean with paired final getters and setters: a coin count, score
 * and move counters for three modes, five boolean flags, an invited type, a long id and three date
 * strings. No accessor validates or converts anything, and nothing here links this class to
 * SaveGame, even though the counters share names.
 */
package com.belroto.braingames.db;

/**
 * Final and with no declared constructor: counters and id start at 0, flags at false and the date
 * strings at null. The flags are primitive booleans, so unlike SaveGame's Boolean fields they can
 * never hold null.
 */
public final class User {
  private int coins;
  private int scoreGenius;
  private int nbMovesGenius;
  private int scoreRelax;
  private int nbMovesRelax;
  private int scoreCustom;
  private int nbMovesCustom;
  private boolean pro_version;
  private boolean premium_version;
  private boolean isFacebookLiked;
  private boolean isFriendsInvited;
  private boolean isTuto_done;
  private int invitedType;
  private long id;
  /**
   * The three dates are plain Strings; no format is parsed or checked here.
   */
  private String date_maj;
  private String date_maj_user;
  private String date_crea;

  public final int getCoins() {
    return coins;
  }

  public final int getScoreGenius() {
    return scoreGenius;
  }

  public final int getNbMovesGenius() {
    return nbMovesGenius;
  }

  public final int getScoreRelax() {
    return scoreRelax;
  }

  public final int getNbMovesRelax() {
    return nbMovesRelax;
  }

  public final int getScoreCustom() {
    return scoreCustom;
  }

  public final int getNbMovesCustom() {
    return nbMovesCustom;
  }

  /**
   * getPro_version and getPremium_version read separate fields; setting one never changes the
   * other.
   */
  public final boolean getPro_version() {
    return pro_version;
  }

  public final boolean getPremium_version() {
    return premium_version;
  }

  /**
   * The three flags named with is keep that prefix on their readers, while their writers drop it,
   * e.g. setFacebookLiked.
   */
  public final boolean isFacebookLiked() {
    return isFacebookLiked;
  }

  public final boolean isFriendsInvited() {
    return isFriendsInvited;
  }

  public final boolean isTuto_done() {
    return isTuto_done;
  }

  public final int getInvitedType() {
    return invitedType;
  }

  public final long getId() {
    return id;
  }

  public final String getDate_maj() {
    return date_maj;
  }

  public final String getDate_maj_user() {
    return date_maj_user;
  }

  public final String getDate_crea() {
    return date_crea;
  }

  public final void setCoins(int coins) {
    this.coins = coins;
  }

  public final void setScoreGenius(int scoreGenius) {
    this.scoreGenius = scoreGenius;
  }

  public final void setNbMovesGenius(int nbMovesGenius) {
    this.nbMovesGenius = nbMovesGenius;
  }

  public final void setScoreRelax(int scoreRelax) {
    this.scoreRelax = scoreRelax;
  }

  public final void setNbMovesRelax(int nbMovesRelax) {
    this.nbMovesRelax = nbMovesRelax;
  }

  public final void setScoreCustom(int scoreCustom) {
    this.scoreCustom = scoreCustom;
  }

  public final void setNbMovesCustom(int nbMovesCustom) {
    this.nbMovesCustom = nbMovesCustom;
  }

  public final void setPro_version(boolean pro_version) {
    this.pro_version = pro_version;
  }

  public final void setPremium_version(boolean premium_version) {
    this.premium_version = premium_version;
  }

  public final void setFacebookLiked(boolean isFacebookLiked) {
    this.isFacebookLiked = isFacebookLiked;
  }

  public final void setFriendsInvited(boolean isFriendsInvited) {
    this.isFriendsInvited = isFriendsInvited;
  }

  public final void setTuto_done(boolean isTuto_done) {
    this.isTuto_done = isTuto_done;
  }

  /**
   * The invited type is stored as given, with no range check.
   */
  public final void setInvitedType(int invitedType) {
    this.invitedType = invitedType;
  }

  public final void setId(long id) {
    this.id = id;
  }

  public final void setDate_maj(String date_maj) {
    this.date_maj = date_maj;
  }

  public final void setDate_maj_user(String date_maj_user) {
    this.date_maj_user = date_maj_user;
  }

  public final void setDate_crea(String date_crea) {
    this.date_crea = date_crea;
  }
}

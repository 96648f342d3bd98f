/*
 * Holds a player's saved progress: three per-pack maps keyed by pack name, coin, score and move
 * counters, four flags and an invited type. An instance is built empty or from a loosely typed map
 * whose numbers arrive as Long and flags as Boolean under the key constants below. unionWith
 * merges two saves by deep copying this one through clone and then folding in the other save's
 * values with a rule per field: maximum, override when positive, fill when empty, or logical OR.
 * Neither input save is changed by a merge.
 */
package com.belroto.braingames.db;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SaveGame {
	/**
	 * Highest level reached per pack name; an absent pack reads as 0 through getLevelOfPack.
	 */
	public Map<String, Integer> finished_levels;
	/**
	 * Status code per pack; an absent pack reads as 0, which unionWith treats as unknown.
	 */
	public Map<String, Integer> info_levels;
	/**
	 * In-progress score per pack; 0 counts as not set when merging.
	 */
	public Map<String, Integer> score_encours_levels;
	public int coins;
	public int score_genius;
	public int nb_moves_genius;
	public int score_relax;
	public int nb_moves_relax;
	public int score_custom;
	public int nb_moves_custom;
	/**
	 * Boxed Booleans, so a setter can store null; both constructors start all four flags at false.
	 */
	public Boolean pro_version;
	public Boolean neurastyle_activated;
	public Boolean facebook_liked;
	public Boolean friends_invited;
	public int invited_type;
	public String date_maj;
	
	/**
	 * Keys under which the map constructor looks up each value in its input map.
	 */
	public static final String LEVELS_KEY = "finished_levels";
	public static final String INFO_LEVELS_KEY = "info_levels";
	public static final String SCORE_ENCOURS_LEVELS_KEY = "score_encours_levels";
	public static final String COINS_KEY = "coins";
	public static final String SCORE_GENIUS_KEY = "score_genius";
	public static final String NB_MOVES_GENIUS_KEY = "nb_moves_genius";
	public static final String SCORE_RELAX_KEY = "score_relax";
	public static final String NB_MOVES_RELAX_KEY = "nb_moves_relax";
	public static final String SCORE_CUSTOM_KEY = "score_custom";
	public static final String NB_MOVES_CUSTOM_KEY = "nb_moves_custom";
	public static final String PRO_VERSION_KEY = "pro_version";
	public static final String NEURASTYLE_ACTIVATED_KEY = "neurastyle_activated";
	public static final String FACEBOOK_LIKED = "facebook_liked";
	public static final String FRIENDS_INVITED = "friends_invited";
	public static final String INVITED_TYPE = "invited_type";
	public static final String DATE_MAJ_KEY = "date_maj";
	public static final String EMAIL_KEY = "email";

    /**
     * Starts every map empty, every counter at 0, every flag at false and the date empty, so every
     * getter returns a defined value on a fresh save.
     */
    public SaveGame()
    {
    	finished_levels = new HashMap<String, Integer>();
    	info_levels = new HashMap<String, Integer>();
    	score_encours_levels = new HashMap<String, Integer>();
    	coins = 0;
    	score_genius = 0;
    	nb_moves_genius = 0;
    	score_relax = 0;
    	nb_moves_relax = 0;
    	score_custom = 0;
    	nb_moves_custom = 0;
    	pro_version = false;
    	neurastyle_activated = false;
    	facebook_liked = false;
    	friends_invited = false;
    	invited_type = 0;
    	date_maj = "";
    }

    /**
     * Get the max level of a pack of levels.
     * @param pack - The pack of levels
     * @return The max level of a pack of levels, or 0 if unknown
     */
	public int getLevelOfPack(String pack) {
		// An absent pack gives null and is reported as 0, so a pack never seen and a pack stored
		// at 0 look the same; a non-Integer value placed through setFinished_levels makes this
		// cast throw ClassCastException.
		Integer level = (Integer)finished_levels.get(pack);
		if (level == null)
			return 0;
		
		return level.intValue();
	}
	
	public void setLevelOfPack(String pack, int max_level) {
		// Overwrites any earlier value even if lower; keeping the maximum happens only in
		// unionWith.
		finished_levels.put(pack, Integer.valueOf(max_level));
	}
	
    /**
     * Get the statut of a pack of levels.
     * @param pack - The pack of levels
     * @return The statut of a pack of levels, or 0 if unknown
     */
	public int getStatutOfPack(String pack) {
		// Same lookup as getLevelOfPack on info_levels: null becomes 0.
		Integer statut = (Integer)info_levels.get(pack);
		if (statut == null)
			return 0;
		
		return statut.intValue();
	}
	
	public void setStatutOfPack(String pack, int statut) {
		info_levels.put(pack, Integer.valueOf(statut));
	}
	
    /**
     * Get the current score of a pack of levels.
     * @param pack - The pack of levels
     * @return The current score of a pack of levels, or 0 if unknown
     */
	public int getScoreEncoursOfPack(String pack) {
		// Same lookup on score_encours_levels: null becomes 0.
		Integer score = (Integer)score_encours_levels.get(pack);
		if (score == null)
			return 0;
		
		return score.intValue();
	}
	
	public void setScoreEncoursOfPack(String pack, int score_encours_level) {
		score_encours_levels.put(pack, Integer.valueOf(score_encours_level));
	}
	
	public String getDate_maj() {
		return date_maj;
	}

	public void setDate_maj(String dateMaj) {
		date_maj = dateMaj;
	}
	
	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}
	
	public int getScore_genius() {
		return score_genius;
	}
	
	public int getNb_moves_genius() {
		return nb_moves_genius;
	}

	public void setScore_genius(int score_genius) {
		this.score_genius = score_genius;
	}
	
	public void setNb_moves_genius(int nb_moves_genius) {
		this.nb_moves_genius = nb_moves_genius;
	}
	
	public int getScore_relax() {
		return score_relax;
	}
	
	public int getNb_moves_relax() {
		return nb_moves_relax;
	}

	public void setScore_relax(int score_relax) {
		this.score_relax = score_relax;
	}
	
	public void setNb_moves_relax(int nb_moves_relax) {
		this.nb_moves_relax = nb_moves_relax;
	}

	public int getScore_custom() {
		return score_custom;
	}
	
	public int getNb_moves_custom() {
		return nb_moves_custom;
	}
	
	public void setScore_custom(int score_custom) {
		this.score_custom = score_custom;
	}
	
	public void setNb_moves_custom(int nb_moves_custom) {
		this.nb_moves_custom = nb_moves_custom;
	}
	
	public Boolean getPro_version() {
		return pro_version;
	}

	public void setPro_version(Boolean pro_version) {
		this.pro_version = pro_version;
	}
	
	public Boolean getNeurastyle_activated() {
		return neurastyle_activated;
	}

	public void setNeurastyle_activated(Boolean neurastyle_activated) {
		this.neurastyle_activated = neurastyle_activated;
	}
	
	public Boolean getFacebook_liked() {
		return facebook_liked;
	}

	public void setFacebook_liked(Boolean facebook_liked) {
		this.facebook_liked = facebook_liked;
	}
	
	public Boolean getFriends_invited() {
		return friends_invited;
	}
	
	public void setFriends_invited(Boolean friends_invited) {
		this.friends_invited = friends_invited;
	}
	
	public int getInvited_type() {
		return invited_type;
	}
	
	public void setInvited_type(int invited_type) {
		this.invited_type = invited_type;
	}
	
	/**
	 * Returns the field itself through a raw Map type, so changes made by the caller show up in
	 * this save.
	 */
	public Map getFinished_levels() {
		return finished_levels;
	}

	/**
	 * Stores the given map itself without checking keys or values; passing null makes later
	 * getLevelOfPack calls throw, while clone and unionWith skip a null map.
	 */
	public void setFinished_levels(Map finished_levels) {
		this.finished_levels = finished_levels;
	}
	
	public Map getInfo_levels() {
		return info_levels;
	}
	
	public void setInfo_levels(Map info_levels) {
		this.info_levels = info_levels;
	}
	
	/**
     * Merge with another save game.
     * 
     * @param otherSaveGame - The other save game
     * @param facilioDiscount - If true, the coins of the other save game are not taken
     * 
     * @return The merged save game result
     */
    public SaveGame unionWith(SaveGame otherSaveGame, boolean facilioDiscount)
    {
    	// Works on a copy from clone, so this save and otherSaveGame stay unchanged; every rule
    	// below writes only to mergedSaveGame.
    	SaveGame mergedSaveGame = clone();

    	// Only packs present in the other save are visited; packs found only in this save keep
    	// their copied values. Example: this {A:5, B:2} merged with other {A:3, C:4} gives {A:5,
    	// B:2, C:4}.
    	Map<String, Integer> levelPacks = otherSaveGame.finished_levels;
    	if (levelPacks != null)
    	{
    		for (String levelPack : levelPacks.keySet())
    		{
    			int globalMaxLevel = mergedSaveGame.getLevelOfPack(levelPack);
    			int currentMaxLevel = otherSaveGame.getLevelOfPack(levelPack);
    			// keep the max level of the pack
    			if (currentMaxLevel > globalMaxLevel)
    				mergedSaveGame.setLevelOfPack(levelPack, currentMaxLevel);
    		}
    	}
    	// Unlike levels this is an override, not a maximum: this {A:2} with other {A:1} gives A=1,
    	// while other {A:0} leaves A=2.
    	levelPacks = otherSaveGame.info_levels;
    	if (levelPacks != null)
    	{
    		for (String levelPack : levelPacks.keySet())
    		{
    			int currentStatut = otherSaveGame.getStatutOfPack(levelPack);
    			// a known statut of the other save game wins
    			if (currentStatut > 0)
    				mergedSaveGame.setStatutOfPack(levelPack, currentStatut);
    		}
    	}
    	
    	// Example: this 0 and other 7 gives 7; this 3 and other 7 keeps 3, even though 7 is
    	// larger.
    	levelPacks = otherSaveGame.score_encours_levels;
    	if (levelPacks != null)
    	{
    		for (String levelPack : levelPacks.keySet())
    		{
    			int globalScoreEncoursLevel = mergedSaveGame.getScoreEncoursOfPack(levelPack);
    			int currentScoreEncoursLevel = otherSaveGame.getScoreEncoursOfPack(levelPack);
    			// only fill in a score that is not set yet
    			if (globalScoreEncoursLevel == 0 && currentScoreEncoursLevel > 0)
    				mergedSaveGame.setScoreEncoursOfPack(levelPack, currentScoreEncoursLevel);
    		}
    	}
    	
    	// The other save's invited_type replaces this one whenever it is positive, the same
    	// override rule as for pack statuses.
    	int currentCoins = otherSaveGame.getInvited_type();
    	if (currentCoins > 0)
    		mergedSaveGame.setInvited_type(currentCoins);

    	// All counters from both sides are read before any write; each counter then keeps the
    	// larger value, e.g. genius score 120 here and 90 there stays 120.
    	int globalCoins = mergedSaveGame.getCoins();
    	int currentSaveGameCoins = otherSaveGame.getCoins();
    	int globalScoreGenius = mergedSaveGame.getScore_genius();
    	int saveGameScoreGenius = otherSaveGame.getScore_genius();
    	int globalNbMovesGenius = mergedSaveGame.getNb_moves_genius();
    	int saveGameNbMovesGenius = otherSaveGame.getNb_moves_genius();
    	int globalScoreRelax = mergedSaveGame.getScore_relax();
    	int saveGameScoreRelax = otherSaveGame.getScore_relax();
    	int globalNbMovesRelax = mergedSaveGame.getNb_moves_relax();
    	int saveGameNbMovesRelax = otherSaveGame.getNb_moves_relax();
    	int globalScoreCustom = mergedSaveGame.getScore_custom();
    	int saveGameScoreCustom = otherSaveGame.getScore_custom();
    	int globalNbMovesCustom = mergedSaveGame.getNb_moves_custom();
    	int saveGameNbMovesCustom = otherSaveGame.getNb_moves_custom();
    	
    	// With facilioDiscount true the other save's coins are never taken, even when higher: 50
    	// here and 200 there keeps 50.
    	if (currentSaveGameCoins > globalCoins && !facilioDiscount)
    		mergedSaveGame.setCoins(currentSaveGameCoins);
    	if (saveGameScoreGenius > globalScoreGenius)
    		mergedSaveGame.setScore_genius(saveGameScoreGenius);
    	if (saveGameNbMovesGenius > globalNbMovesGenius)
    		mergedSaveGame.setNb_moves_genius(saveGameNbMovesGenius);
    	if (saveGameScoreRelax > globalScoreRelax)
    		mergedSaveGame.setScore_relax(saveGameScoreRelax);
    	if (saveGameNbMovesRelax > globalNbMovesRelax)
    		mergedSaveGame.setNb_moves_relax(saveGameNbMovesRelax);
    	if (saveGameScoreCustom > globalScoreCustom)
    		mergedSaveGame.setScore_custom(saveGameScoreCustom);
    	if (saveGameNbMovesCustom > globalNbMovesCustom)
    		mergedSaveGame.setNb_moves_custom(saveGameNbMovesCustom);
    	
    	// Each flag ends true if it is true in either save; the || unboxes the Booleans it
    	// evaluates, so a null flag reached there throws NullPointerException.
    	mergedSaveGame.setNeurastyle_activated(mergedSaveGame.getNeurastyle_activated() || otherSaveGame.getNeurastyle_activated());
    	mergedSaveGame.setPro_version(mergedSaveGame.getPro_version() || otherSaveGame.getPro_version());
    	mergedSaveGame.setFacebook_liked(mergedSaveGame.getFacebook_liked() || otherSaveGame.getFacebook_liked());
    	mergedSaveGame.setFriends_invited(mergedSaveGame.getFriends_invited() || otherSaveGame.getFriends_invited());
    	
    	return mergedSaveGame;
    }

    /*
     * Clone this object
     * 
     * (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public SaveGame clone()
    {
    	// Starts from the no-arg constructor so the clone owns fresh HashMaps; entries are copied
    	// key by key, and since keys are Strings and values Integers, later changes to either
    	// save's maps do not reach the other.
    	SaveGame clonedSaveGame = new SaveGame();
    	Iterator<String> iterator;

    	// A null map in the source is skipped, leaving the clone's map empty.
    	Map<String, Integer> levelPacks = this.finished_levels;
    	if (levelPacks != null)
    	{
    		iterator = levelPacks.keySet().iterator();
    		while (iterator.hasNext())
    		{
    			String levelPack = iterator.next();
    			// Copying through getLevelOfPack turns a null value stored under a key into 0.
    			clonedSaveGame.setLevelOfPack(levelPack, getLevelOfPack(levelPack));
    		}
    	}
    	levelPacks = this.info_levels;
    	if (levelPacks != null)
    	{
    		iterator = levelPacks.keySet().iterator();
    		while (iterator.hasNext())
    		{
    			String levelPack = iterator.next();
    			clonedSaveGame.setStatutOfPack(levelPack, getStatutOfPack(levelPack));
    		}
    	}
    	levelPacks = this.score_encours_levels;
    	if (levelPacks != null)
    	{
    		iterator = levelPacks.keySet().iterator();
    		while (iterator.hasNext())
    		{
    			String levelPack = iterator.next();
    			clonedSaveGame.setScoreEncoursOfPack(levelPack, getScoreEncoursOfPack(levelPack));
    		}
    	}
    	
    	// Copies each counter, each flag and the invited type from this save.
    	clonedSaveGame.setFacebook_liked(getFacebook_liked());
    	clonedSaveGame.setFriends_invited(getFriends_invited());
    	clonedSaveGame.setPro_version(getPro_version());
    	clonedSaveGame.setNeurastyle_activated(getNeurastyle_activated());
    	clonedSaveGame.setCoins(getCoins());
    	clonedSaveGame.setScore_genius(getScore_genius());
    	clonedSaveGame.setNb_moves_genius(getNb_moves_genius());
     	clonedSaveGame.setScore_relax(getScore_relax());
    	clonedSaveGame.setNb_moves_relax(getNb_moves_relax());
     	clonedSaveGame.setScore_custom(getScore_custom());
    	clonedSaveGame.setNb_moves_custom(getNb_moves_custom());
    	clonedSaveGame.setInvited_type(getInvited_type());

    	return clonedSaveGame;
    }
    
	/*
	 * Save Game Constructor
	 */
	public SaveGame(Map saveMap) {
		// Runs the no-arg constructor first, so every key missing from saveMap keeps its default.
		this();		
		
		// Each sub-map value must be a Long: any other type makes the cast throw
		// ClassCastException, and a null value makes longValue throw NullPointerException.
		Map<String, Long> packValues = (Map)saveMap.get(LEVELS_KEY);
		if (packValues != null)
		{
			Iterator<String> iterator = packValues.keySet().iterator();
			while (iterator.hasNext())
			{
				String str = iterator.next();
				// The Long is narrowed with intValue, so a value beyond int range wraps, e.g.
				// 2147483648 becomes -2147483648.
				finished_levels.put(str, Long.valueOf(((Long)packValues.get(str)).longValue()).intValue());
			}
		}
		
		packValues = (Map)saveMap.get(SCORE_ENCOURS_LEVELS_KEY);
		if (packValues != null)
		{
			Iterator<String> iterator = packValues.keySet().iterator();
			while (iterator.hasNext())
			{
				String str = iterator.next();
				score_encours_levels.put(str, Long.valueOf(((Long)packValues.get(str)).longValue()).intValue());
			}
		}
		
		packValues = (Map)saveMap.get(INFO_LEVELS_KEY);
		if (packValues != null)
		{
			Iterator<String> iterator = packValues.keySet().iterator();
			while (iterator.hasNext())
			{
				String str = iterator.next();
				info_levels.put(str, Long.valueOf(((Long)packValues.get(str)).longValue()).intValue());
			}
		}
		
		// Each counter is read only when its key is present, and its value must be a Long.
		if (saveMap.get(COINS_KEY) != null)
			coins = Long.valueOf(((Long)saveMap.get(COINS_KEY)).longValue()).intValue();
		
		if (saveMap.get(SCORE_GENIUS_KEY) != null)
			score_genius = Long.valueOf(((Long)saveMap.get(SCORE_GENIUS_KEY)).longValue()).intValue();
		
		if (saveMap.get(NB_MOVES_GENIUS_KEY) != null)
			nb_moves_genius = Long.valueOf(((Long)saveMap.get(NB_MOVES_GENIUS_KEY)).longValue()).intValue();
		
		if (saveMap.get(SCORE_RELAX_KEY) != null)
			score_relax = Long.valueOf(((Long)saveMap.get(SCORE_RELAX_KEY)).longValue()).intValue();
		
		if (saveMap.get(NB_MOVES_RELAX_KEY) != null)
			nb_moves_relax = Long.valueOf(((Long)saveMap.get(NB_MOVES_RELAX_KEY)).longValue()).intValue();
		
		if (saveMap.get(SCORE_CUSTOM_KEY) != null)
			score_custom = Long.valueOf(((Long)saveMap.get(SCORE_CUSTOM_KEY)).longValue()).intValue();
		
		if (saveMap.get(NB_MOVES_CUSTOM_KEY) != null)
			nb_moves_custom = Long.valueOf(((Long)saveMap.get(NB_MOVES_CUSTOM_KEY)).longValue()).intValue();
		
		// Flag values must be Booleans; auto-boxing stores them back into the boxed field, so a
		// flag read here is never null.
		if (saveMap.get(PRO_VERSION_KEY) != null)
			pro_version = ((Boolean)saveMap.get(PRO_VERSION_KEY)).booleanValue();
		
		if (saveMap.get(NEURASTYLE_ACTIVATED_KEY) != null)
			neurastyle_activated = ((Boolean)saveMap.get(NEURASTYLE_ACTIVATED_KEY)).booleanValue();
		
		if (saveMap.get(FACEBOOK_LIKED) != null)
			facebook_liked = ((Boolean)saveMap.get(FACEBOOK_LIKED)).booleanValue();
		
		if (saveMap.get(FRIENDS_INVITED) != null)
			friends_invited = ((Boolean)saveMap.get(FRIENDS_INVITED)).booleanValue();
		
		if (saveMap.get(INVITED_TYPE) != null)
			invited_type = Long.valueOf(((Long)saveMap.get(INVITED_TYPE)).longValue()).intValue();
	}
}

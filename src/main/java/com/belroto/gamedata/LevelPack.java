/*
 * Holds the configuration of one pack of levels: identifying strings, a difficulty, level and
 * section counts, and per-level int arrays indexed by level number. createPack builds the
 * instance. The caller then sets nb_levels and nb_sections and calls init to allocate the arrays,
 * fills sections and levelsSection, and calls initParams to copy the score and bonus caps for the
 * difficulty into instance fields. getSublevel and getNbSublevels both reach a level's section
 * through levelsSection, so those two arrays must agree.
 */
package com.belroto.gamedata;

public abstract class LevelPack {
	public int type;
	public String code;
	public String code_reduit;
	public String label;
	public String mode;
	public int difficulty;
	/**
	 * Starts true for every pack; only the setter or a subclass turns it off.
	 */
	public boolean is_moves_limited = true;
	public boolean has_links = true;
	public int nb_levels;
	public int nb_sections;
	public boolean is_premium;
	public int buy_nb_coins;
	public boolean is_image_oncloud;
	/**
	 * One row per section, indexed from 0 by section number; each row lists the level numbers in
	 * that section, in order. init leaves every row null, so rows must be filled before
	 * getSublevel or getNbSublevels reads them.
	 */
	public int[][] sections;
	/**
	 * Indexed by level number, giving the row of sections that holds that level.
	 */
	public int[] levelsSection;
	/**
	 * Like the other per-level arrays that init allocates, it is sized nb_levels+1, so a level
	 * number is used directly as the index and slot 0 stays unused.
	 */
	public int[][][][] initialPatterns;
	public int max_nb_rows;
	public int[] nbMovesMax;
	public int[] nbTuileReplacer;
	public int[] nbCol;
	public int[][][][] permuts;
	public int[][][][] links;
	public int level_score_max;
	public int level_score_section_max;
	public int level_bonus_max;
	public int level_bonus_section_max;
	
	/**
	 * Each cap comes in four versions, one per difficulty from 0 to 3; initParams copies one
	 * version of each into the instance fields above.
	 */
	public static final int FACILE_LEVEL_SCORE_MAX = 35;
	public static final int MOYEN_LEVEL_SCORE_MAX = 55;
	public static final int DIFFICILE_LEVEL_SCORE_MAX = 75;
	public static final int GENIUS_LEVEL_SCORE_MAX = 95;
	public static final int FACILE_LEVEL_SCORE_SECTION_MAX = 35;
	public static final int MOYEN_LEVEL_SCORE_SECTION_MAX = 55;
	public static final int DIFFICILE_LEVEL_SCORE_SECTION_MAX = 75;
	public static final int GENIUS_LEVEL_SCORE_SECTION_MAX = 95;
	public static final int FACILE_LEVEL_BONUS_MAX = 20;
	public static final int MOYEN_LEVEL_BONUS_MAX = 20;
	public static final int DIFFICILE_LEVEL_BONUS_MAX = 20;
	public static final int GENIUS_LEVEL_BONUS_MAX = 20;
	public static final int FACILE_LEVEL_BONUS_SECTION_MAX = 20;
	public static final int MOYEN_LEVEL_BONUS_SECTION_MAX = 20;
	public static final int DIFFICILE_LEVEL_BONUS_SECTION_MAX = 20;
	public static final int GENIUS_LEVEL_BONUS_SECTION_MAX = 20;

	public static final int FACILE_MARGE = 5;
	public static final int MOYEN_MARGE = 5;
	public static final int DIFFICILE_MARGE = 10;
	public static final int GENIUS_MARGE = 10;

	public static final int FACILE_MORE_MOVES = 10;
	public static final int MOYEN_MORE_MOVES = 10;
	public static final int DIFFICILE_MORE_MOVES = 15;
	public static final int GENIUS_MORE_MOVES = 20;

	public static final int DIAMONDS_ENDLEVEL = 120;

	public int nb_endpack_bonus;
	
	public static final int TUILE_DISAPPEAR_SCORE0 = 10;
	public static final int TUILE_DISAPPEAR_SCORE_DIAMONDS0 = 5;

	public static final int TUILE_DISAPPEAR_SCORE_BONUS0 = 0;
	public static final int TUILE_DISAPPEAR_SCORE_BONUS_DIAMONDS0 = 0;

	public static final int TUILE_DISAPPEAR_SCORE1 = 10;
	public static final int TUILE_DISAPPEAR_SCORE_DIAMONDS1 = 5;

	public static final int TUILE_DISAPPEAR_SCORE_BONUS1 = 0;
	public static final int TUILE_DISAPPEAR_SCORE_BONUS_DIAMONDS1 = 0;

	public static final int TUILE_DISAPPEAR_SCORE2 = 20;
	public static final int TUILE_DISAPPEAR_SCORE_DIAMONDS2 = 10;

	public static final int TUILE_DISAPPEAR_SCORE_BONUS2 = 0;
	public static final int TUILE_DISAPPEAR_SCORE_BONUS_DIAMONDS2 = 0;

	public static final int TUILE_DISAPPEAR_SCORE3 = 20;
	public static final int TUILE_DISAPPEAR_SCORE_DIAMONDS3 = 10;

	public static final int TUILE_DISAPPEAR_SCORE_BONUS3 = 0;
	public static final int TUILE_DISAPPEAR_SCORE_BONUS_DIAMONDS3 = 0;
	
	public boolean is_free_to_play;
	
        public int[] typeLevel;
	public int[][][] solutionSeries;
	public boolean is_debuggable;
	
	public String getCode(){
		return code;
	}

	public String getCode_Reduit(){
		return code_reduit;
	}

	public String getLabel(){
		return label;
	}

	public int getType() {
		return type;
	}

	public String getMode() {
		return mode;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public int getNb_levels() {
		return nb_levels;
	}

	public int getNb_sections() {
		return nb_sections;
	}

	public int[][] getSections() {
		return sections;
	}

	public boolean isIs_premium() {
		return is_premium;
	}
	
	public int getLevel_score_max() {
		return level_score_max;
	}

	public int getLevel_score_section_max() {
		return level_score_section_max;
	}

	public int getLevel_bonus_max() {
		return level_bonus_max;
	}

	public int getLevel_bonus_section_max() {
		return level_bonus_section_max;
	}

	public int getMax_nb_rows() {
		return max_nb_rows;
	}

	public int getNb_endpack_bonus() {
		return nb_endpack_bonus;
	}

	/**
	 * @return the is_free_to_play
	 */
	public boolean isIs_free_to_play() {
		return is_free_to_play;
	}

	public int getBuy_nb_coins() {
		return buy_nb_coins;
	}

	public boolean isIs_image_oncloud() {
		return is_image_oncloud;
	}

	/**
	 * Getters return the stored array itself, not a copy, so callers that write into it change the
	 * pack's data.
	 */
	public int[][][][] getPermuts() {
		return permuts;
	}

	public int[][][][] getLinks() {
		return links;
	}

	/**
	 * @return the nbTuileReplacer
	 */
	public int[] getNbTuileReplacer() {
		return nbTuileReplacer;
	}

	/**
	 * @return the solutionSeries
	 */
	public int[][][] getSolutionSeries() {
		return solutionSeries;
	}

	/**
	 * @return the is_debuggable
	 */
	public boolean isIs_debuggable() {
		return is_debuggable;
	}

	/**
	 * @return the levelsSection
	 */
	public int[] getLevelsSection() {
		return levelsSection;
	}

	/**
	 * Returns the 1-based position of a level within its section. Example: with levelsSection[8] =
	 * 2 and sections[2] = {7, 8, 9}, the match is at i = 1, so the result is 2.
	 */
	public int getSublevel(int level){
		int index=0;
		int[] sectionLevels = sections[levelsSection[level]];
		// The loop keeps scanning after a match, so a duplicated level number yields its last
		// position. A level missing from its row leaves index at 0, so the result is 1, the same
		// as for the first level.
		for(int i = 0; i < sectionLevels.length; i++){
			if(sectionLevels[i]==level){
				index=i;
			}
		}
		return index+1;
	}

	/**
	 * @return the nbMovesMax
	 */
	public int[] getNbMovesMax() {
		return nbMovesMax;
	}

	/**
	 * @return the initialPatterns
	 */
	public int[][][][] getInitialPatterns() {
		return initialPatterns;
	}

	public boolean isIs_moves_limited() {
		return is_moves_limited;
	}

	/**
	 * Counts the levels in the section that holds the given level. It throws if levelsSection
	 * points at a row that is still null or out of range.
	 */
	public int getNbSublevels(int level){
		return sections[levelsSection[level]].length;
	}

	public boolean isHas_links() {
		return has_links;
	}

	public void setBuy_nb_coins(int buy_nb_coins) {
		this.buy_nb_coins = buy_nb_coins;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCode_reduit(String code_reduit) {
		this.code_reduit = code_reduit;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public void setHas_links(boolean has_links) {
		this.has_links = has_links;
	}

	/**
	 * Setters store the caller's array reference, so later changes the caller makes to that array
	 * show up in the pack.
	 */
	public void setInitialPatterns(int[][][][] initialPatterns) {
		this.initialPatterns = initialPatterns;
	}

	public void setIs_debuggable(boolean is_debuggable) {
		this.is_debuggable = is_debuggable;
	}

	public void setIs_free_to_play(boolean is_free_to_play) {
		this.is_free_to_play = is_free_to_play;
	}

	public void setIs_image_oncloud(boolean is_image_oncloud) {
		this.is_image_oncloud = is_image_oncloud;
	}

	public void setIs_moves_limited(boolean is_moves_limited) {
		this.is_moves_limited = is_moves_limited;
	}

	public void setIs_premium(boolean is_premium) {
		this.is_premium = is_premium;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLevel_bonus_max(int level_bonus_max) {
		this.level_bonus_max = level_bonus_max;
	}

	public void setLevel_bonus_section_max(int level_bonus_section_max) {
		this.level_bonus_section_max = level_bonus_section_max;
	}

	public void setLevel_score_max(int level_score_max) {
		this.level_score_max = level_score_max;
	}

	public void setLevel_score_section_max(int level_score_section_max) {
		this.level_score_section_max = level_score_section_max;
	}

	public void setLevelsSection(int[] levelsSection) {
		this.levelsSection = levelsSection;
	}

	public void setLinks(int[][][][] links) {
		this.links = links;
	}

	public void setMax_nb_rows(int max_nb_rows) {
		this.max_nb_rows = max_nb_rows;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setNbMovesMax(int[] nbMovesMax) {
		this.nbMovesMax = nbMovesMax;
	}

	public void setNbTuileReplacer(int[] nbTuileReplacer) {
		this.nbTuileReplacer = nbTuileReplacer;
	}

	public void setNb_endpack_bonus(int nb_endpack_bonus) {
		this.nb_endpack_bonus = nb_endpack_bonus;
	}

	public void setNb_levels(int nb_levels) {
		this.nb_levels = nb_levels;
	}

	public void setNb_sections(int nb_sections) {
		this.nb_sections = nb_sections;
	}

	public void setPermuts(int[][][][] permuts) {
		this.permuts = permuts;
	}

	public void setSections(int[][] sections) {
		this.sections = sections;
	}

	public void setSolutionSeries(int[][][] solutionSeries) {
		this.solutionSeries = solutionSeries;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * nb_levels and nb_sections must be set first, because they size every array. Each call
	 * replaces all ten arrays with fresh empty ones and drops any data already loaded. With
	 * nb_levels = 0 the per-level arrays still get length 1.
	 */
	public void init() {
		// Only the outer array is created here; each section row stays null until it is assigned.
		sections = new int[nb_sections][];
		levelsSection = new int[nb_levels+1];
		initialPatterns = new int[nb_levels+1][][][];
		nbMovesMax = new int[nb_levels+1];
		typeLevel = new int[nb_levels+1];
		nbTuileReplacer = new int[nb_levels+1];
		nbCol =  new int[nb_levels+1];
		links =  new int[nb_levels+1][][][];
		permuts = new int[nb_levels+1][][][];
		solutionSeries = new int[nb_levels+1][][];
	}

	public void initParams() {
		// Example: difficulty 2 sets the score caps to 75 and the bonus caps to 20. A difficulty
		// outside 0 to 3 leaves all four fields at their earlier values, which are 0 if they were
		// never set.
		switch (difficulty){
		case 0:
			level_score_max = LevelPack.FACILE_LEVEL_SCORE_MAX;
			level_score_section_max = LevelPack.FACILE_LEVEL_SCORE_SECTION_MAX;
			level_bonus_max = LevelPack.FACILE_LEVEL_BONUS_MAX;
			level_bonus_section_max = LevelPack.FACILE_LEVEL_BONUS_SECTION_MAX;
			break;
		case 1:
			level_score_max = LevelPack.MOYEN_LEVEL_SCORE_MAX;
			level_score_section_max = LevelPack.MOYEN_LEVEL_SCORE_SECTION_MAX;
			level_bonus_max = LevelPack.MOYEN_LEVEL_BONUS_MAX;
			level_bonus_section_max = LevelPack.MOYEN_LEVEL_BONUS_SECTION_MAX;
			break;
		case 2:
			level_score_max = LevelPack.DIFFICILE_LEVEL_SCORE_MAX;
			level_score_section_max = LevelPack.DIFFICILE_LEVEL_SCORE_SECTION_MAX;
			level_bonus_max = LevelPack.DIFFICILE_LEVEL_BONUS_MAX;
			level_bonus_section_max = LevelPack.DIFFICILE_LEVEL_BONUS_SECTION_MAX;
			break;
		case 3:
			level_score_max = LevelPack.GENIUS_LEVEL_SCORE_MAX;
			level_score_section_max = LevelPack.GENIUS_LEVEL_SCORE_SECTION_MAX;
			level_bonus_max = LevelPack.GENIUS_LEVEL_BONUS_MAX;
			level_bonus_section_max = LevelPack.GENIUS_LEVEL_BONUS_SECTION_MAX;
			break;
		default:
			break;
		}
	}

	public void initLevels() {
	}

	public void overrideDataFromCloud(int index, int val){

	}

	/**
	 * A null code gives null. Every non-null code, including the two named cases, gives a new
	 * StandardLevelPack with none of its fields set yet.
	 */
	public static LevelPack createPack(String code){
		LevelPack lp = null;
		if(code != null) {
			switch(code){
			case "tuto" :
				lp = new StandardLevelPack();
				break;
			case "g_welcome" :
				lp = new StandardLevelPack();
				break;
			default :
				lp = new StandardLevelPack();
				break;
			}
		}
		return lp;
	}
}

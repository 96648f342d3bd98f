package com.belroto.gamedata;

/**
 * A pack being generated: the LevelPack fields that level generation fills in (mode, code,
 * code_reduit, 0-based difficulty, nb_levels).
 */
public abstract class Pack extends LevelPack {

	public static Pack createPack(String code) {
		// Every code gets a StandardLevelPack. Only the code is set here, so the other fields keep
		// their defaults.
		Pack pack = new StandardLevelPack();
		pack.code = code;
		return pack;
	}
}

package com.belroto.gamedata;

/**
 * The pack kind every pack code uses: levels come from the database, so it adds nothing to
 * LevelPack.
 */
public class StandardLevelPack extends Pack {
}

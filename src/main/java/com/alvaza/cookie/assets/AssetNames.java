/*
 * Fixed name tables whose positions are the integer ids used across the asset code, so an id is
 * just an index into one of these arrays. ATLASES positions are atlas ids. REGIONS is laid out in
 * contiguous blocks, one per atlas, and AssetCache.atlasStart and atlasEnd hard-code the bounds of
 * those blocks. Inserting or removing an entry therefore shifts every later id, and those bounds
 * and every numeric index used by callers would then point at the wrong names.
 */
package com.alvaza.cookie.assets;

public class AssetNames {
    public static final String[] BACKGROUNDS = { "bg_menu.png", "bg_game.png"};
    /**
     * Each name is the base for two files under data/fonts/, a .png image and a .fnt file.
     */
    public static final String[] FONTS = { "base", "numbers64" };
    /**
     * The position is the atlas id, and each atlas is read from data/ plus its name plus .txt.
     */
    public static final String[] ATLASES = { "objects", "blocks", "ui", "particle", "buttons", "gui", "logo" };
    public static final String[] NINE_PATCHES;
    public static final String[] REGIONS;
    static {
        // Positions 0-4 are cut from atlas 4 (buttons) and positions 5-11 from atlas 2 (ui), by
        // the rule in AssetCache.loadNinePatch and unloadAtlas.
        NINE_PATCHES = new String[] {
                "9button_blue.9", "9button_green.9", "9button_red.9", "icon_empty.9",
                "9button_yellow.9", "title.9", "bg.9", "dialog.9", "half_btn.9",
                "title2.9", "dark_bg.9", "light_bg.9",
        };
        // Blocks by atlas: 0-74 objects, 75-82 blocks, 83-110 ui, 111 logo, 112-133 buttons and
        // 134-210 gui, 211 entries in all. A name can appear in more than one block, such as the
        // digits at 100-109 and 170-179 or frame_top at 83 and 138, because each index is looked
        // up in its own atlas. An id can't be worked out from a name alone.
        REGIONS = new String[] {
                /*0*/     "red1", "green1", "blue1", "yellow1", "purple1", "orange1", "strawberry", // base items
                /*7*/     "red_ver1", "green_ver1", "blue_ver1", "yellow_ver1", "purple_ver1", "orange_ver1",
                /*13*/    "red_hor1", "green_hor1", "blue_hor1", "yellow_hor1", "purple_hor1", "orange_hor1",
                /*19*/    "block_lock", "block_fill", "block2_fill", "light",
                /*23*/    "color_bomb1", "line_bomb1",
                /*25*/    "spider00", "spider01", "spider02", "spider03", "spider04",
                                 "red01", "red02", "red03", "red04", "red05",
                                 "green01", "green02", "green03", "green04", "green05",
                                 "blue01", "blue02", "blue03", "blue04", "blue05",
                                 "yellow01", "yellow02", "yellow03", "yellow04", "yellow05",
                                 "purple01", "purple02", "purple03", "purple04", "purple05",
                                 "orange01", "orange02", "orange03", "orange04", "orange05",
                /*60*/    "fireball_hor", "fireball_ver",
                                 "popup0", "popup1", "popup2", "popup3",
                /*66*/    "block1", "block2",
                                 "basket_color1", "basket_color2", "basket_color3", "basket_nocolor",
                                 "hide0", "hide1", "hide2",
                                 "back1", "back2", "back3", "back4", "back5", "back6", "back7", "back8",
                                 "frame_top", "frame_left", "frame_right", "frame_bottom", "map_frame_bottom1",
                                 "map_frame_bottom2", "map_frame_left", "map_frame_right", "map_door",
                                 "map_plate", "map_star", "map_strawberry", "map_lock",
                                 "character1", "character2", "character3", "avatar",
                /*100*/   "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                /*110*/   "plus",
                /*111*/   "logo",
                /*112*/   "icon_red_cross",
                                "star01_outline", "star01_place_outline", // outlined stars
                                "icon_exit", "icon_settings", "icon_help",
                                "icon_sound_on", "icon_sound_off", "icon_music_on", "icon_music_off",
                                "dot", "coin",
                /*124*/   "icon_back",
                                "icon_info", "icon_mail", "icon_giveme5", "icon_escape",
                                "check_on2", "check_off2", "coins1", "coins2", "coins3",
                /*134*/   "flags", 
                /*135*/   "frame_bottom", "frame_left", "frame_right", "frame_top",
                                "place_number",
                                "plank", "rope", "rope2",
                                "text_bg",
                /*144*/   "sbar00", "sbar01", "sbar02", "sbar03", "sbar04", "sbar05",
                                "sbar06", "sbar07", "sbar08", "sbar09", "sbar10", "sbar11",
                                "star1_on", "star1_off", "star2_on", "star2_off", "star3_on", "star3_off",
                                "button_shadow", 
                /*163*/   "task_bg", 
                                "hor_left", "hor_right", 
                                "hor_plank_left", "hor_plank_right", "hor_plank_right2", "hor_rope",
                /*170*/   "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                /*180*/   "block1", "block2", "block_fill", "block2_fill",
                                "block_lock",
                                "spider00",
                                "red1", "green1", "blue1","yellow1", "purple1", "orange1", "strawberry",             
                /*193*/   "basket_color1", "basket_color2", "basket_color3", "color1", "line1", "bonus4",
                                "popup0", "extra_moves1", "extra_moves2",
                                "spoon1", "spoon2",
                                "knife1", "knife2",
                                "scapula1" , "scapula2",
                                "empty_booster",
                /*209*/   "check_on1", "check_off1",
        };
        
    }
}

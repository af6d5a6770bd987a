package app.sudoku.util;

import com.telnelin.sudoku.R;

/**
 * Static data of the month labels and medals and of the World Sudoku Championship puzzles.
 */
public class SudokuData {
    /** Month names, index = month - 1. */
    public static int[] labelIds = {
            R.string.month_january,
            R.string.month_february,
            R.string.month_march,
            R.string.month_april,
            R.string.month_may,
            R.string.month_june,
            R.string.month_july,
            R.string.month_august,
            R.string.month_september,
            R.string.month_october,
            R.string.month_november,
            R.string.month_december
    };

    /** Medal of each month, index = month - 1. */
    public static int[] normalIconIds = {
            R.drawable.medal_normal_01,
            R.drawable.medal_normal_02,
            R.drawable.medal_normal_03,
            R.drawable.medal_normal_04,
            R.drawable.medal_normal_05,
            R.drawable.medal_normal_06,
            R.drawable.medal_normal_07,
            R.drawable.medal_normal_08,
            R.drawable.medal_normal_09,
            R.drawable.medal_normal_10,
            R.drawable.medal_normal_11,
            R.drawable.medal_normal_12
    };

    /** Medal of each month not yet earned, index = month - 1. */
    public static int[] pressedIconIds = {
            R.drawable.medal_pressed_01,
            R.drawable.medal_pressed_02,
            R.drawable.medal_pressed_03,
            R.drawable.medal_pressed_04,
            R.drawable.medal_pressed_05,
            R.drawable.medal_pressed_06,
            R.drawable.medal_pressed_07,
            R.drawable.medal_pressed_08,
            R.drawable.medal_pressed_09,
            R.drawable.medal_pressed_10,
            R.drawable.medal_pressed_11,
            R.drawable.medal_pressed_12
    };

    /** One row per championship: year, location, date. */
    public static String[][] championships = {
            {"2006", "Lucca, Italy", "March 10-12, 2006"},
            {"2007", "Prague, Czech Republic", "March 29 - April 1, 2007"}
    };

    /**
     * The puzzles of each championship, index = year - 2006. Each row is {puzzle id, puzzle,
     * answer}; the 9x9 puzzle and answer hold one Symbol.SaveFormat character per cell, '0' empty.
     */
    public static String[][][] allPuzzleSets = {
            {
                    {"2006_1", "007900200001700306090003000500009003000380000400005109020030504010000002640800000",
                            "367958241851742396294163758582419673179386425436275189928637514713594862645821937"},
                    {"2006_2", "000018000001003504004000209350009600060205003000006007900000000008600000010700000",
                            "295418736671923584834567219357849621169275843482136957926384175748651392513792468"},
                    {"2006_3", "600000820009010000400300000000000798002003140000500002700000000030001006140960080",
                            "613745829589612437427389651354126798962873145871594362796238514238451976145967283"}
            },
            {
                    {"2007_1", "000000930075008000109003000050000070040302010020010008008560002000000000004200090",
                            "482657931375198624169423785851946273647382519923715468718569342296834157534271896"},
                    {"2007_2", "000010600000000000020805401000050000600300090091200005480060300000000809039000004",
                            "948713652517624983326895471273958146654371298891246735482569317165437829739182564"},
                    {"2007_3", "000904000006000050200003007000012300014005000700000600540007009072400000803000000",
                            "137954286496728153285163497659812374314675928728349615541237869972486531863591742"}
            }
    };
}

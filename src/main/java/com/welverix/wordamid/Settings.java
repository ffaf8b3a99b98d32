/*
 * Keeps the player's switches, personal bests and achievement flags in static fields and moves
 * them to and from one private file, one value a line: sound, vibrate, five easy, five normal and
 * five hard scores, then fifteen flags, 32 lines in all. load and save must walk the values in the
 * same order.
 */
package com.welverix.wordamid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * The player's switches, personal bests (top five per difficulty, highest first) and achievement
 * flags, kept one value a line in a single file.
 */
class Settings {
    public static boolean soundEnabled = true;
    public static boolean vibrateEnabled = true;
    public static int[] pbScoresE = new int[5];
    public static int[] pbScoresN = new int[5];
    public static int[] pbScoresH = new int[5];
    public static boolean[] achieved = new boolean[15];
    private static final String FILE = "settings";

    /**
     * Reads every value from the file. With no file yet, the defaults stay.
     */
    public static void load(FileIO files) {
        try {
            // With no file yet, opening throws an IOException, caught below, and every default
            // stays.
            BufferedReader in = new BufferedReader(new InputStreamReader(files.readFile(FILE)));
            try {
                // parseBoolean gives false for a null line, so missing lines turn a switch or flag
                // off.
                soundEnabled = Boolean.parseBoolean(in.readLine());
                vibrateEnabled = Boolean.parseBoolean(in.readLine());
                for (int[] scores : new int[][] {pbScoresE, pbScoresN, pbScoresH}) {
                    for (int i = 0; i < scores.length; i++) {
                        scores[i] = Integer.parseInt(in.readLine());
                    }
                }
                for (int i = 0; i < achieved.length; i++) {
                    achieved[i] = Boolean.parseBoolean(in.readLine());
                }
            } finally {
                // Closed in finally, so the reader is released even when a line fails to parse.
                in.close();
            }
        } catch (IOException e) {
            // no settings saved yet
        }
    }

    public static void save(FileIO files) {
        try {
            // MODE_PRIVATE replaces the whole file on each save.
            PrintWriter out = new PrintWriter(files.writeFile(FILE));
            out.println(soundEnabled);
            out.println(vibrateEnabled);
            for (int[] scores : new int[][] {pbScoresE, pbScoresN, pbScoresH}) {
                for (int score : scores) {
                    out.println(score);
                }
            }
            for (boolean flag : achieved) {
                out.println(flag);
            }
            // Closing flushes the lines; PrintWriter keeps its own write errors, so the catch sees
            // only a failure to open.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

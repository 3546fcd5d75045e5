/*
 * Maps a list position to one of thirteen color resources. Each of the first twelve positions gets
 * its own color, and every other position shares one fallback.
 */
package com.pelribex.system.boss.util;

import com.pelribex.system.boss.R;

public class MaterialColorMapper {
    public static int getColorResId(int position) {
        int resId;
        // Positions 0 to 11 select md_1 to md_12, one above the position, so position 5 yields
        // md_6.
        switch (position) {
            case 0:
                resId = R.color.md_1;
                break;
            case 1:
                resId = R.color.md_2;
                break;
            case 2:
                resId = R.color.md_3;
                break;
            case 3:
                resId = R.color.md_4;
                break;
            case 4:
                resId = R.color.md_5;
                break;
            case 5:
                resId = R.color.md_6;
                break;
            case 6:
                resId = R.color.md_7;
                break;
            case 7:
                resId = R.color.md_8;
                break;
            case 8:
                resId = R.color.md_9;
                break;
            case 9:
                resId = R.color.md_10;
                break;
            case 10:
                resId = R.color.md_11;
                break;
            case 11:
                resId = R.color.md_12;
                break;
            // Negative positions and any position of 12 or more all land here, so colors do not
            // cycle.
            default:
                resId = R.color.md_13;
                break;
        }
        return resId;
    }
}

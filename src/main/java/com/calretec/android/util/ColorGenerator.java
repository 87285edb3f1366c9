/*
 * Chooses one colour from a fixed palette, either at random or from a key's hash so the same key
 * keeps its colour; the constructor is private, so only the two shared instances exist.
 */
package com.calretec.android.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Picks background colours for initials placeholders, either at random or fixed per key.
 */
public class ColorGenerator {

    /**
     * Fifteen opaque ARGB colours; DARK_MATERIAL below has fourteen.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffffb74d,
            0xffff8a65, 0xffa1887f, 0xff90a4ae));

    public static final ColorGenerator DARK_MATERIAL = new ColorGenerator(Arrays.asList(
            0xffc62828, 0xffad1457, 0xff6a1b9a, 0xff4527a0, 0xff283593, 0xff1565c0,
            0xff00838f, 0xff00695c, 0xff2e7d32, 0xff558b2f, 0xffef6c00, 0xffd84315,
            0xff4e342e, 0xff37474f));

    private final List<Integer> mColors;
    private final Random mRandom = new Random();

    private ColorGenerator(List<Integer> colors) {
        mColors = colors;
    }

    public int getRandomColor() {
        return mColors.get(mRandom.nextInt(mColors.size()));
    }

    /**
     * The same key always gives the same colour.
     */
    public int getColor(Object key) {
        // The remainder lies between -(size-1) and size-1, so abs keeps the index in range; e.g.
        // hash -22 with 15 colours gives -7, index 7. A null key throws.
        return mColors.get(Math.abs(key.hashCode() % mColors.size()));
    }
}

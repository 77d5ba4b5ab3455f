/*
 * Heart colour choices; each packs a 0xRRGGBB value that the constructor splits into red, green
 * and blue floats from 0 to 1. parse returns RED for null or unknown names.
 */
package com.pritemex.valentinedaylib;

public enum HeartColor {
    RED(0xff4048), 
    PINK(0xff4088),
    VIOLET(0xfd40ff),
    TURQUOISE(0x40f7ff),
    BLUE(0x40c4ff),
    SIENNA(0xec8253);

    public static HeartColor parse(String value) {
        try
        {
            return HeartColor.valueOf(value);
        }
        catch (Exception e)
        {
            return HeartColor.RED;
        }
    }

    private float blue;
    private float green;

    private float red;

    /**
     * Each byte is masked out and divided by 255, e.g. RED's 0x40 green byte gives 64 / 255 ≈
     * 0.251.
     */
    HeartColor(int rgb) {
        this.blue = (rgb & 0xff) / 255.0F;
        this.green = (rgb >> 8 & 0xff) / 255.0F;
        this.red = (rgb >> 16 & 0xff) / 255.0F;
    }

    public final float getBlue() {
        return this.blue;
    }

    public final float getGreen() {
        return this.green;
    }

    public final float getRed() {
        return this.red;
    }
}

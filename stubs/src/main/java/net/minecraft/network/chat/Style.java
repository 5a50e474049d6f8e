// Stand-in for Minecraft's chat Style: colour, bold and italic.
package net.minecraft.network.chat;

public record Style(Integer color, boolean bold, boolean italic) {
    public static final Style EMPTY = new Style(null, false, false);

    public Style withColor(int rgb) {
        return new Style(rgb, bold, italic);
    }

    public Style withBold(Boolean value) {
        // A null value fails on unboxing here, while Minecraft's Style accepts null and keeps it
        // as unset.
        return new Style(color, value, italic);
    }

    public Style withItalic(Boolean value) {
        return new Style(color, bold, value);
    }

    @Override
    public String toString() {
        return (color == null ? "" : String.format("#%06X", color)) + (bold ? " bold" : "") + (italic ? " italic" : "");
    }
}

/*
 * Reads a bitmap font's .fnt XML file into 400-slot arrays; its char elements give each glyph's
 * id, x, y, width and height. It then cuts an Image from the texture for every glyph marked
 * present. Parsing and every getter both pass codes through normalizeCode, so callers give raw
 * character codes, and Thai and Cyrillic ranges land in slots from 128 up. Codes that still fall
 * outside 0..399 read as -1, false or null. language is used only by the Thai and Russian
 * character tests.
 */
package au.com.torromex.chibbleMatch.Chibble.core;

import android.content.res.AssetManager;

import au.com.torromex.chibbleMatch.framework.gl.Image;
import au.com.torromex.chibbleMatch.framework.gl.Texture;
import au.com.torromex.chibbleMatch.framework.impl.GLGame;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FontMetrics {
    private int[] xs = new int[400];
    private int[] ys = new int[400];
    private int[] heights = new int[400];
    private int[] widths = new int[400];
    private boolean[] present = new boolean[400];
    private Image[] glyphs = new Image[400];
    private final String language;
    
    public FontMetrics(GLGame game, Texture texture, String metricFile, String language) {
        this.language=language;
        reset();
        
        String fileName=metricFile+".fnt";
        AssetManager assets = game.getAssets();
        // If the file can't be opened or read, the error is printed and the arrays keep their
        // reset values, so no glyphs are built and getGlyph returns null for every code.
        try {
            InputStream in = assets.open(fileName);
            parseStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        for( int i = 0; i < 400; i++ ) {
            if(present[i]) {
                glyphs[i] = new Image(
                        texture,
                        getX(i),
                        getY(i), 
                        getWidth(i), 
                        getHeight(i));
            }
        }
    }
    
    private void reset() {
        // -1 marks an unset position or size, which the present check later relies on.
        for(int i = 0; i < 400; i++) {
            present[i] = false;
            xs[i] = -1;
            ys[i] = -1;
            widths[i] = -1;
            heights[i] = -1;
        }
    }
    
    private void parseStream(InputStream in) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            
            parser.setInput(in, null);
            parseChars(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }
    
    private void parseChars(XmlPullParser parser) {
        try {
            while(true) {
                int type = parser.next();
                if(type == XmlPullParser.END_DOCUMENT) {
                    break;
                } else if(type != XmlPullParser.START_TAG) {
                    // Only start tags named char are read; everything else, including the
                    // enclosing tags, is skipped.
                    continue;
                } else if(!"char".equals(parser.getName())) {
                    continue;
                }
                
                // A char element missing one of these attributes makes Integer.valueOf throw
                // NumberFormatException, which none of the catch blocks here handle.
                int index = Integer.valueOf(parser.getAttributeValue(null, "id"));
                index=normalizeCode(index);
                if( isValidIndex(index) ) {
                    // A repeated id overwrites the earlier entry for that slot.
                    xs[index] = Integer.valueOf(parser.getAttributeValue(null, "x"));
                    ys[index] = Integer.valueOf(parser.getAttributeValue(null, "y"));
                    widths[index] = Integer.valueOf(parser.getAttributeValue(null, "width"));
                    heights[index] = Integer.valueOf(parser.getAttributeValue(null, "height"));
                    // A glyph counts as present only when all four values are non-negative, so an
                    // entry with a negative value is stored but never gets an Image.
                    present[index] = 
                        index >= 0 && index < 400 &&// in-bounds? 
                        xs[index] >= 0 &&           // position values are not -1
                        ys[index] >= 0 &&
                        widths[index] >= 0 &&       // size values are not -1
                        heights[index] >= 0;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Example: Thai 3585 maps to 128 and 3711 to 254, and Cyrillic 1024 maps to 128. Anything
     * above 1295 maps past 399 and is rejected by isValidIndex; for instance 1327 gives 431. Thai
     * codes, Cyrillic codes and codes from 128 up that pass unchanged all share the same slots.
     */
    private int normalizeCode(int code) {
    	// map Thai and Russian codes to the indices used in the font file
		if (3585 <=code && code<=3711)
			code= code - 3585+ 128; // map Thai font codes to US 'extended-ascii'
		if (code == 8776)
			code= 1;		
		if (1024<=code && code<=1327) {
			code = code-1024; // map Russian codes
			code = code + 128;		// to US 'extended-ascii'
		}
		return code;
	}
    
    private boolean isValidIndex(int index) {
        return index >= 0 && index < 400;
    }
    
    public int getX(int index) {
        index=normalizeCode(index);
        if( isValidIndex(index) ) {
            return xs[index];
        }
        return -1;
    }
    
    public int getY(int index) {
        index=normalizeCode(index);

        if( isValidIndex(index) ) {
            return ys[index];
        }
        return -1;
    }
    
    public int getHeight(int index) {
        index=normalizeCode(index);
        if( isValidIndex(index) ) {
            return heights[index];
        }
        return -1;
    }
    
    public int getWidth(int index) {
        index=normalizeCode(index);
        if( isValidIndex(index) ) {
            return widths[index];
        }
        return -1;
    }
    
    public boolean hasChar(int index) {
        index=normalizeCode(index);
        if( isValidIndex(index) ) {
            return present[index];
        }
        return false;
    }
    
    public Image getGlyph(int index) {
        index=normalizeCode(index);
        if( isValidIndex(index) ) {
            return glyphs[index];
        }
        return null;
    }


/**
 * These tests compare raw code points, not normalized ones, and are always false unless the font's
 * language matches.
 */
public boolean isThaiCombining(int a) {
	return(language.equals(Assets.LANG_THAI)&&(a==3633||a==3657||a==3660||a==3661||a==3656));
}

public boolean isThaiVowelSign(int a) {
	return(language.equals(Assets.LANG_THAI)&&a==3641);
}


public boolean isThaiToneMark(int a) {
	return(language.equals(Assets.LANG_THAI)&&(a==3636||a==3637||a==3638||a==3639
			||a==3655
			||a==3658||a==3659||a==3662));
}

public boolean isRussianLetter(int a) {

	return(language.equals(Assets.LANG_RUSSIAN)&&(a==0x0440||a==0x0449||a==0x0434||a==0x0443||a==0x0444||a==0x0446||a==0x0426));
	
}

}

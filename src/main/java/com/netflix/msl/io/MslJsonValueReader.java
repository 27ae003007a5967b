/*
 * Turns a stream of JSON tokens into nested MSL values. The constructor advances to the first
 * token, and readValue then branches on the current token. Objects and arrays recurse through
 * readObject and readValue until their end token: objects become MslHeader instances built from a
 * key-to-value map, and arrays become ChildAdapter instances built from a list. Scalars become
 * strings, numbers, booleans, null or embedded objects. Each container read checks limits on
 * nesting depth, entries per container and field-name length. Failures surface as
 * MslEncoderParseException built from shared static messages, most of them followed by the
 * reader's location.
 */
package com.netflix.msl.io;

import json.JsonToken;

import jsonparser.BaseTokenParser;

import app.msl.codec.ChildAdapter;
import app.msl.codec.FetchProgressStep;
import app.msl.codec.MslHeader;
import app.msl.codec.ProfileSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A JSON format parser that builds MSL values. */
public final class MslJsonValueReader implements AutoCloseable {
    /**
     * Holds the token source given to the constructor. Every method casts it back to
     * JsonTokenReader, and the constructor only accepts that type.
     */
    public final ProfileSource reader;
		
	/**
	 * Advances once through skipStartToken, so the first readValue call finds the document's first
	 * token already current.
	 */
	public MslJsonValueReader(final JsonTokenReader reader) throws MslEncoderParseException {
		this.reader = reader;
		skipStartToken();
	}

	/**
		Reads the value at the current token.
		Objects and arrays are read up to and including their end token.
		*/
	public final Object readValue(final int customDepth) throws MslEncoderParseException {
		// Reads the token that is already current rather than advancing, so callers must position
		// the parser first. customDepth is the depth of the enclosing container, and each object
		// or array adds one: readValue(0) on a top-level array reads its elements at depth 1.
		JsonToken t;
		
		//read current token
		t = ((BaseTokenParser) ((JsonTokenReader) reader).parser()).currentToken;
		// A null current token means there is no token to read, and it is rejected.
		if (t == null) {
			throw new MslEncoderParseException(missingTokenMessage + ((JsonTokenReader) reader).location());
		}
        
		switch(t) {
		case START_OBJECT:
		    // Objects get depth customDepth + 1, and readObject applies the limit of 16 itself.
		    return readObject(customDepth + 1);
		case START_ARRAY:
			final int childDepth = customDepth + 1;
			// Arrays apply the same limit here: starting from readValue(0), sixteen nested arrays
			// are accepted, and a seventeenth gives childDepth 17 and throws.
			if (childDepth > 16) {
				throw new MslEncoderParseException(arrayDepthMessage + ((JsonTokenReader) reader).location());
			}
			t = ((BaseTokenParser) ((JsonTokenReader) reader).parser()).currentToken;
			if (t != JsonToken.START_ARRAY) {
				throw new MslEncoderParseException(expectedArrayMessage + ((JsonTokenReader) reader).location());
			}
			// Also checks the token source's own depth, which is a separate limit of 32.
			checkNesting();
			
			int arrayDataIndex = 0;
			final List<Object> arrayData = new ArrayList<Object>();
			
			// Each nextToken moves onto the next element's first token. A nested container's
			// readValue consumes through its end token, so the following nextToken lands on the
			// next element or on END_ARRAY. An empty array exits at once with an empty list.
			while (((JsonTokenReader) reader).nextToken() != JsonToken.END_ARRAY) {
				// The count is raised before reading, so the 33rd element throws before it is
				// parsed.
				if (++arrayDataIndex > 32) {
					throw new MslEncoderParseException(entryLimitMessage + ((JsonTokenReader) reader).location());
				}
				arrayData.add(readValue(childDepth));
			}
			
			// Construction failures are rethrown as a parse error without a location.
			try {
				return new ChildAdapter(arrayData);
			} catch (IllegalArgumentException ex) {
				throw new MslEncoderParseException(constructionFailedMessage);
			}
		default: // fall through and try to read scalar
		}
		
		//store current token
		final JsonToken currentToken = ((BaseTokenParser) ((JsonTokenReader) reader).parser()).currentToken;

		if (currentToken == null) {
			throw new MslEncoderParseException(nullTypeMessage + ((JsonTokenReader) reader).location());
		}
		
		try {
			switch (currentToken) {
			case VALUE_STRING:
				//no validation is performed in text nodes
				return ((JsonTokenReader) reader).stringValue();
			case VALUE_NUMBER_FLOAT:
				// Only two numberType codes are handled for fractional numbers, each read with its
				// own accessor. Any other code is rejected with the location.
				final int floatType = ((JsonTokenReader) reader).parser().numberType();
				switch (floatType) {
				case 5:
					return ((JsonTokenReader) reader).parser().decimalValue();
				case 4:
					return ((JsonTokenReader) reader).parser().doubleValue();
				default:
					throw new MslEncoderParseException(unsupportedFloatMessage + ((JsonTokenReader) reader).location());
				}
			case VALUE_NUMBER_INT:
				// Integers work the same way: two numberType codes are handled, and the rest
				// throw.
				final int intType = ((JsonTokenReader) reader).parser().numberType();
				switch (intType) {
				case 2:
					return ((JsonTokenReader) reader).parser().bigIntegerValue(); 
				case 1:
					return ((JsonTokenReader) reader).parser().longValue();
				default:
					throw new MslEncoderParseException(unsupportedIntMessage + ((JsonTokenReader) reader).location());
				}
			case VALUE_TRUE:
			case VALUE_FALSE:
				return ((JsonTokenReader) reader).parser().booleanValue(); 
			// JSON null becomes Java null, which readObject stores as a map value and the array
			// path stores as a list element.
			case VALUE_NULL:
				return null;
			case VALUE_EMBEDDED_OBJECT:
				return ((JsonTokenReader) reader).embeddedObject();
			default:
				throw new MslEncoderParseException(unsupportedTokenPrefix + currentToken.name() + unsupportedTokenSuffix + ((JsonTokenReader) reader).location());
			}
		} catch (final IOException e) {
			// I/O failures from any accessor above are wrapped with the location and the original
			// cause.
			throw new MslEncoderParseException(valueReadErrorMessage + ((JsonTokenReader) reader).location(), e);
		}
	}

	/**
		Requires current token is begin object.
		Ensures current token is end object.
		
	 */
	public final MslHeader readObject(final int objectDataIndex) throws MslEncoderParseException {
	    
	    //store starting depth
		final int startingDepth = objectDataIndex;
		
		JsonToken token;
		// objectDataIndex is this object's own depth, already raised by one in readValue, so depth
		// 17 throws.
		if(startingDepth > 16) {
			throw new MslEncoderParseException(objectDepthMessage + ((JsonTokenReader) reader).location());
		}

		token = ((BaseTokenParser) ((JsonTokenReader) reader).parser()).currentToken;
		if (token != JsonToken.START_OBJECT) {
			throw new MslEncoderParseException(expectedObjectMessage + ((JsonTokenReader) reader).location());
		}
		
		checkNesting();
		
		// Counts members for the 32-entry limit. A repeated key still counts each time, even
		// though the map keeps one entry for it.
		int memberDataIndex = 0;
		final Map<Object,Object> memberData = new HashMap<Object,Object>();

        //load member token
		token = ((JsonTokenReader) reader).nextToken();
	
		//loop over all of the fields in our current object
		while (token != JsonToken.END_OBJECT) {
			// The 33rd member throws before its name is read.
			if (++memberDataIndex > 32) {
				throw new MslEncoderParseException(entryLimitMessage + ((JsonTokenReader) reader).location());
			}
			
			//current token is a name/key
			token = ((BaseTokenParser) ((JsonTokenReader) reader).parser()).currentToken;
			
			//keys are required to be string
			if (token != JsonToken.FIELD_NAME) {
				throw new MslEncoderParseException(expectedFieldNameMessage + ((JsonTokenReader) reader).location());
			}
			
			// Check the length of the field name
			final int idx;
			// The name's length is checked before its text is fetched, so a name over 64
			// characters is rejected without building the string.
			try {
				idx = ((JsonTokenReader) reader).parser().textLength();
			} catch (final IOException e) {
				throw new MslEncoderParseException(fieldNameIndexMessage, e);
			}
			if (idx > 64) {
				throw new MslEncoderParseException(nameLengthMessage + ((JsonTokenReader) reader).location());
			}
			final String key;
			try {
				key = ((JsonTokenReader) reader).parser().text();
			} catch (final IOException e) {
				throw new MslEncoderParseException(nameReadErrorMessage + ((JsonTokenReader) reader).location(), e);
			}
	        Object fieldName = key;

	        // A numeric key naming a FetchProgressStep is replaced by that constant's name.
	        String mappedName;
	        mapKey:
	        {
	            // Only non-empty keys made wholly of digits are mapped. For "07", the scan passes
	            // both characters, parseInt gives 7, and if byNumber holds a step for 7, that
	            // step's name replaces the key. A digit run too large for int fails parseInt and
	            // keeps the original key, as does a number with no step.
	            if (key != null && key.length() != 0) {
	                final int length = key.length();
	                int charIndex = 0;
	                while (true) {
	                    if (charIndex >= length) {
	                        int number;
	                        try {
	                            number = Integer.parseInt(key);
	                        } catch (NumberFormatException e) {
	                            break;
	                        }
	                        final FetchProgressStep step = (FetchProgressStep) FetchProgressStep.byNumber.get(number);
	                        if (step == null) {
	                            break;
	                        }
	                        mappedName = step.name();
	                        break mapKey;
	                    }
	                    if (!Character.isDigit(key.charAt(charIndex))) {
	                        // Never ends unless scratchValue still holds its initial value.
	                        if ((MslJsonValueReader.scratchValue ^ 0x1e01) != 0) {
	                            while (true) {
	                                final int current = MslJsonValueReader.scratchValue;
	                                final int probe = current + 91;
	                                if (probe != 55) {
	                                    if (probe == 235) {
	                                        while (true) {
	                                            MslJsonValueReader.scratchValue = (MslJsonValueReader.scratchValue >> 25) % 86 >> 1;
	                                        }
	                                    }
	                                    if (probe != 259) {
	                                        continue;
	                                    }
	                                    MslJsonValueReader.scratchValue = current % 54;
	                                }
	                                while (true) {
	                                    MslJsonValueReader.scratchValue >>= 93;
	                                }
	                            }
	                        }
	                        break;
	                    }
	                    charIndex++;
	                }
	            }
	            // Every break other than break mapKey reaches this line, leaving the key
	            // unchanged.
	            mappedName = null;
	        }
	        if (mappedName != null) {
	            fieldName = mappedName;
	        }
	        
	        // load field value
	        ((JsonTokenReader) reader).nextToken();
			
			//read member value and add to member map
			Object memberValue = readValue(startingDepth);
			// With HashMap.put, a later duplicate key replaces the earlier value. After mapping,
			// "7" and "07" can also collide.
			memberData.put(fieldName, memberValue);
			
			//keep iterating
			token = ((JsonTokenReader) reader).nextToken();
			
		} 
		try {
			return new MslHeader(memberData);
		} catch (IllegalArgumentException ex) {
			throw new MslEncoderParseException(constructionFailedMessage);
		}
	}

	/**
	 * Advances the token source once. In the code shown, only the constructor calls it, before any
	 * value is read.
	 */
	public final void skipStartToken() throws MslEncoderParseException {
		((JsonTokenReader) reader).nextToken();
	}
	
	/**
	 * Closing delegates to the token source.
	 */
	@Override
	public final void close() throws MslEncoderParseException {
		((JsonTokenReader) reader).close();
	}
	
	/**
	 * Assigns every shared message field used in the exceptions above. The static initializer
	 * calls it with false, so the messages are set when the class loads, before any reader can
	 * throw.
	 */
	public static void initMessages(boolean done) {
        if(done)
    	    initMessages(false);
    	
	    objectDepthMessage = MslEncoderException.decodeString("");
	    expectedObjectMessage = MslEncoderException.decodeString("");
	    constructionFailedMessage = MslEncoderException.decodeString("");
	    nestingInvalidMessage = MslEncoderException.decodeString("");
	    unsupportedTokenSuffix = MslEncoderException.decodeString("");
	    unsupportedIntMessage = MslEncoderException.decodeString("");
	    unsupportedTokenPrefix = MslEncoderException.decodeString("");
	    missingTokenMessage = MslEncoderException.decodeString("");
	    nullTypeMessage = MslEncoderException.decodeString("");
	    unsupportedFloatMessage = MslEncoderException.decodeString("");
	    expectedArrayMessage = MslEncoderException.decodeString("");
	    fieldNameIndexMessage = MslEncoderException.decodeString("");
	    arrayDepthMessage = MslEncoderException.decodeString("");
	    valueReadErrorMessage = MslEncoderException.decodeString("");
	    expectedFieldNameMessage = MslEncoderException.decodeString("");
	    entryLimitMessage = MslEncoderException.decodeString("");
	    nameReadErrorMessage = MslEncoderException.decodeString("");
	    nameLengthMessage = MslEncoderException.decodeString("");
	}
	
    public final void checkNesting() throws MslEncoderParseException {
        // Uses the token source's own depth. Integer.MIN_VALUE is treated as invalid nesting, and
        // a depth above 32 reuses the entry-limit message. readValue and readObject call this
        // after their own depth checks, while the container's start token is current.
        final int depth = reader.depth();
        switch( depth ) {
        case Integer.MIN_VALUE: {
            throw new MslEncoderParseException( nestingInvalidMessage + ((JsonTokenReader) reader).location() );
        }
        default:
        }
        if(depth > 32) {
            throw new MslEncoderParseException( entryLimitMessage + ((JsonTokenReader) reader).location() );
        } else {
            return;
        }
    }
    public static int scratchValue = 0x1e01;
    /**
     * These message fields are static and shared by all instances. Most throw sites append the
     * reader's location to them.
     */
    static String objectDepthMessage;
    static String expectedObjectMessage;
    static String constructionFailedMessage;
    static String nestingInvalidMessage;
    static String unsupportedTokenSuffix;
    static String unsupportedIntMessage;
    static String unsupportedTokenPrefix;
    static String missingTokenMessage;
    static String nullTypeMessage;
    static String unsupportedFloatMessage;
    static String expectedArrayMessage;
    static String fieldNameIndexMessage;
    static String arrayDepthMessage;
    static String valueReadErrorMessage;
    static String expectedFieldNameMessage;
    static String entryLimitMessage;
    static String nameReadErrorMessage;
    static String nameLengthMessage;
    static {
    	MslJsonValueReader.initMessages(false);
    }
}

/*
 * Pretty-prints JSON text without parsing it. nextToken splits the input into strings, bare values
 * and the six structural characters. format then lays those tokens out with a new line after each
 * comma or opening bracket, one indent per nesting level, and keys padded so every colon lines up.
 * The tokenizer tracks only quotes and backslash escapes, so malformed input is rearranged rather
 * than rejected.
 */
package net.cyrabex.android.util;

import java.util.ArrayList;

public final class JsonFormatter {

    /**
     * 返回一个token
     */
    private static String nextToken(String value) {
        // The token is always an exact prefix of value, because each consumed character is
        // appended except a structural character that ends a longer token. format relies on this
        // to advance by token.length().
        StringBuilder sb = new StringBuilder();
        boolean start = false;
        while(value.length()>0) {
            String s = value.substring(0, 1);
            value = value.substring(1);

            // Outside a quoted string, a structural character ends the token. If only whitespace
            // came before it, that whitespace and the character together form the token, so "  ,"
            // becomes a token that trims to ",".
            if(!start) {
                if(s.equals(":") || s.equals("{") || s.equals("}") 
                                 || s.equals("[") || s.equals("]") || s.equals(",")) {
                    if(sb.toString().trim().length()==0) {
                        sb.append(s);
                    }
                    break;
                }
            }

            // A backslash and the character after it are copied together, so an escaped quote does
            // not end a string.
            if(s.equals("\\")) {
                sb.append(s);
                sb.append(value.substring(0, 1));
                value = value.substring(1);
                continue;
            }

            // The first quote opens a string, inside which structural characters are kept as text.
            // The second quote closes it and ends the token.
            if(s.equals("\"")) {
                sb.append(s);
                if(start)
                    break;
                start = true;
                continue;
            }

            sb.append(s);
        }
        return sb.toString();
    }

    public static String format(String value, String tab) {
        if(value==null || value.trim().length()==0)
            return null;

        ArrayList<String> tokens = new ArrayList<String>();
        // Each token is cut from the front of the input and stored trimmed. This drops whitespace
        // between tokens but keeps whitespace inside strings.
        while(value.length()>0) {
            String token = JsonFormatter.nextToken(value);
            value = value.substring(token.length());
            tokens.add(token.trim());
        }

        //计算对齐位置
        int textlen = 0;
        // textlen becomes the widest key across the whole document, where a key is any token
        // followed by ":". Width is counted in default-charset bytes, so non-ASCII characters can
        // count as more than one.
        for(int i=0;i<tokens.size();i++) {
            String token = tokens.get(i);

            int len = token.getBytes().length;
            if(len>textlen) {
                if(i<(tokens.size()-1) && tokens.get(i+1).equals(":"))
                    textlen = len;
            }
        }

        //格式化
        StringBuilder result = new StringBuilder();
        int index = 0;
        for(int i=0;i<tokens.size();i++) {
            String token = tokens.get(i);

            if(token.equals(",")) {
                result.append(token);
                appendIndent(result, index, tab);
            } else if(token.equals(":")) {
                result.append(" ").append(token).append(" ");
            } else if(token.equals("{")) {
                // An empty object or array is written as "{ }" or "[ ]" on one line, and its
                // closing token is skipped.
                if(i<(tokens.size()-1) && tokens.get(i+1).equals("}")) {
                    i++;
                    result.append("{ }");
                } else {
                    index += 1;
                    result.append(token);
                    appendIndent(result, index, tab);
                }
            } else if(token.equals("}")) {
                index -= 1;
                appendIndent(result, index, tab);
                result.append(token);
            } else if(token.equals("[")) {
                if(i<(tokens.size()-1) && tokens.get(i+1).equals("]")) {
                    i++;
                    result.append("[ ]");
                } else {
                    index += 1;
                    result.append(token);
                    appendIndent(result, index, tab);
                }
            } else if(token.equals("]")) {
                index -= 1;
                appendIndent(result, index, tab);
                result.append(token);
            } else {
                result.append(token);
                //对齐
                if(i<(tokens.size()-1) && tokens.get(i+1).equals(":")) {
                    int num = textlen - token.getBytes().length;
                    if(num>0) {
                        for(int j=0;j<num;j++)
                            result.append(" ");
                    }
                }
            }
        }

        return result.toString();
    }

    /**
     * A count of zero or less appends just the newline.
     */
    private static void appendIndent(StringBuilder builder, int count, String tab) {
        builder.append("\n");
        for(int i=0;i<count;i++) {
            builder.append(tab);
        }
    }
}

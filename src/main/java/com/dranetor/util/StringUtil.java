package com.dranetor.util;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/** encapsulates various static operations */
public class StringUtil 
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp. All rights reserved.";

	/**
	 * Replace every occurrence of <i>search</i> in <i>string</i>
	 * with <i>replace</i>.
	 * @param  string  the original string
	 * @param  search  the string to search for
	 * @param  replace the string that replaces each occurrence
	 * @return  the new string
	 */
	public static String replace(	String string,
									String search,
									String replace
									)
    {		
		StringBuffer retValue = new StringBuffer("");
		
		/** The location of the matching token */
		int indexOf;
		/** last position we looked at*/
		int index;
		// An empty search string is found at index 0 forever, so this loop never ends; callers
		// must pass a non-empty search.
		while ((indexOf = string.indexOf(search)) != -1)
		{
		    /** the portion from the current position to the token*/
			String token = string.substring(0,indexOf);
			retValue.append(token);
			retValue.append(replace);
			index = indexOf + search.length();
			// Scanning resumes after the inserted text, so a replacement containing the search
			// string is not replaced again.
			string = string.substring(index, string.length());
		}
		if (string.length() > 0)
	retValue.append(string);
		return retValue.toString();
	}


	public static String replaceEx(
			 					              String string,
						                   String oldString,
									                String newString)
	{

		    // A null string passes through unchanged; a null oldString still fails on indexOf.
		    if (string == null) {
			    return null;
		     }
        int i=0;
        StringBuffer sb;
        // Each pass searches on after the text just put in, so a newString containing oldString
        // is not replaced again; an empty oldString never ends.
        while ((i = string.indexOf(oldString, i)) != -1) {
            sb = new StringBuffer(string);
            sb.replace(i, i + oldString.length(), newString );
            string = sb.toString();
            i += newString.length();
        }
		    return string;
	}

	/**
	 * Replacements run in property enumeration order, which Properties does not fix, so
	 * overlapping keys can give different results.
	 */
	public static String replaceEx(String string, Properties targets)
	{
		Enumeration enames = targets.propertyNames();
			for ( ; enames.hasMoreElements(); )
		{
			String oldStr = (String)enames.nextElement();
			String newStr = targets.getProperty(oldStr);
			string = replaceEx(string, oldStr, newStr);
		}
			return string;
	}

	/**
	* Replace the given substring with the given string, leaving text
	* enclosed in single quotes untouched.
	*
	* @param  constraint	the given string
	* @param  search    the substring to search for
	* @param  replace 	the string to replace with
	*
	* @return  the replaced string
	*/
	public static String replaceIgnoreQuotes(	String constraint,
												String search,
												String replace
												)
	{
		if (constraint == null)
			return null;
		// Quotes come back as their own tokens, so a quoted run shows as quote, text, quote.
		StringTokenizer st = new StringTokenizer(constraint, "'", true);

		StringBuffer sb = new StringBuffer("");

		String token;
		while(st.hasMoreTokens())
		{
			token = st.nextToken();
			if (token.equals("'"))
			{
				sb.append(token);
				// An empty quoted run "''" has no text token, and after an unmatched quote the
				// rest of the string is kept as quoted text.
				token = st.hasMoreTokens() ? st.nextToken() : "";
				sb.append(token);
				if (!token.equals("'") && st.hasMoreTokens())
				{
					token = st.nextToken();
					sb.append(token);
				}
			}
			else
			{
				token = replaceEx(token, search, replace);
				sb.append(token);
			}
		}
		return sb.toString();
	}


	/**
	* Given a key of the form ABC#DEF and a value of the form GHIJ#KLMN,
	* all occurances of ABCZXYDEF are replaced with GHIJZXYKLMN, where
	* "ZXY" is the text found in place of the '#'.
	*
	*@param string
	      the string in which to make the replacments
	*@param key
	      an ASCII string with the '#' char separating
	      the start from the end
	*@param value
	      an ASCII string where the '#' char marks
	      where the "middle" is inserted
	*@return string
	       with all matching instances replaced
	*/

	public static String hashedReplace(String string, // where to make replacements
									String key, // form: "ABC#DEF"
									String value) // form "GHIJ#KLMN"
	{
		// The key must contain '#', otherwise substring(0, -1) throws.
		String firstKeyPart = key.substring(0, key.indexOf('#'));
		String secondKeyPart = key.substring(key.indexOf('#') + 1);
		String hashedValue = "";

		int index = 0; // search for occurances of left part of <key>
		// index moves past each replacement, so a new value that again holds the key parts is
		// not matched again.
		while ((index = string.indexOf(firstKeyPart, index)) != -1)
		{
			int secondIndex;
			// search for the occurance of the right part of <key>
			// start after the left part, which may be the same text:
			if ((secondIndex = string.indexOf(secondKeyPart, index + firstKeyPart.length())) != -1)
			{

				// Example: key "A#B", value "X#Y", string "A12B" gives middle "12" and result
				// "X12Y".
				hashedValue = // this is ZXY
					string.substring(index + firstKeyPart.length(), secondIndex);

		       // create a key which includes ZXY
				String finalKey =
					new StringBuffer()
					.append(firstKeyPart)
					.append(hashedValue)
					.append(secondKeyPart)
					.toString();

				// replace # with ZXY in the <value>
				String finalValue = replace(value, "#", hashedValue);
				// replace <key> with <newValue> string
				string = replace(string, finalKey, finalValue);
				index += finalValue.length();
			}
			else
				break; // no closing part left, nothing more to replace
		}
		return string;
	}

	/**
		Collapse repeated spaces into a single space
	*/
	public static String optimize(String str)
	{
		// A null str throws here.
		if (str.length() == 0)
			return ("");
		StringBuffer outputStr = new StringBuffer();
		StringTokenizer tokenizer = new StringTokenizer(str, " ");
		//check for preceeding space character
		if (str.charAt(0) == ' ')
			outputStr.append(' ');
		int nTokens = tokenizer.countTokens();
		// Only spaces left, e.g. "   ", collapses to a single " ".
		if (nTokens == 0)
			return (" ");
		for (int i = 0; i < nTokens; i++)
		{
			outputStr.append(tokenizer.nextToken());
			if (i != (nTokens - 1))	//not last token
				outputStr.append(" ");
		}
		//check for trailing space character
		int lastPos = str.length() - 1;
		// Example: " a  b " becomes " a b "; one leading and one trailing space are kept.
		if (str.charAt(lastPos) == ' ')
			outputStr.append(' ');
		return outputStr.toString();
	}
}

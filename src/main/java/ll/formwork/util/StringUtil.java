/*
 * Static helpers that normalise possibly-null text, strip characters by regex and shorten a time
 * string.
 */
package ll.formwork.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 这段方法对传入的参数进行是否为空判断，结果返回新的string
	 * @param str
	 * @return
	 */
	public static String handlingEmptyString(String str)
	{	
		
		// The literal text "null" counts as empty, but the checks run before trim, so " null "
		// comes back as "null".
		if(str == null || str.equals("")||str.equals("null"))
			return "";
		else
			return str.trim();
	}
	
	public static float handlingEmpty(String str) 
	{
		// parseFloat throws NumberFormatException for text such as "abc"; "  2.5 " gives 2.5f.
		if (str == null || str.equals("") || str.equals("null"))
			return 0;
		else
			return Float.parseFloat(str.trim());
	}
	
	
	//过滤方法
	public static String  filter(String character){
		return character.replaceAll("[^(a-zA-Z\\u4e00-\\u9fa5)]", "");
	}
	
	//过滤出数字
	public static String  filternumber(String character){
		return character.replaceAll("[^0-9]", "");
	}
	
	/*** 判断整个字符串是否仅为单个汉字、英文字母或括号*/
	public static boolean isSingleLetterOrBracket(String str) {
		String regex = "[(a-zA-Z\\u4e00-\\u9fa5)]";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	
	/*截取时间字符串到第一个冒号后两位*/
	public static String SubTime(String time){
		String s = "";
		if (time == null || time.equals("")||time.equals("null"))
			return s;
		int pos = time.indexOf(':');
		// Needs two characters after the first colon: "08:30:15" gives "08:30", but "8:5" makes
		// substring throw.
		if(pos >= 0)
			return time.substring(0, pos + 3);	
		return s;
	}

}

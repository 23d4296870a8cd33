package app.core;

/**
 * A single-method interface that combines two strings into one result.
 */
public interface StringCombiner
{

	String combine(String str1, String str2);

}

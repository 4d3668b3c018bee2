/*
 * Turns an HTML string into plain text in three regex passes: it drops script and style elements
 * with their bodies, replaces comments and tags with a space, then decodes numeric entities and
 * six named ones before collapsing whitespace. A null input gives null.
 */
package com.netease.backend.hdir.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从html中取出纯文本: 去掉script/style, 标签, 并解码实体
 */
public class HtmlUtil {
	/**
	 * The backreference makes the closing tag name match the opening one, DOTALL lets a body span
	 * lines, and the lazy match stops at the first closing tag.
	 */
	private static final Pattern SCRIPT = Pattern.compile("<(script|style)[^>]*>.*?</\\1\\s*>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern TAG = Pattern.compile("<!--.*?-->|<[^>]*>", Pattern.DOTALL);
	private static final Pattern ENTITY = Pattern.compile("&(#[xX]?[0-9a-fA-F]+|[a-zA-Z]+);");

	public static String getPlainText(String html) {
		if (html == null)
			return null;
		// This must run before the tag pass, or script and style bodies would stay behind as text.
		String text = SCRIPT.matcher(html).replaceAll(" ");
		text = TAG.matcher(text).replaceAll(" ");
		Matcher m = ENTITY.matcher(text);
		StringBuffer sb = new StringBuffer();
		// quoteReplacement keeps a decoded '$' or '\' (for example from "&#36;") from being read
		// as a group reference.
		while (m.find())
			m.appendReplacement(sb, Matcher.quoteReplacement(decode(m.group(1), m.group())));
		m.appendTail(sb);
		// Entities are decoded after tags are gone, so "&lt;b&gt;" ends up as the literal text
		// "<b>".
		return sb.toString().replaceAll("\\s+", " ").trim();
	}

	private static String decode(String entity, String whole) {
		if (entity.charAt(0) == '#') {
			boolean hex = entity.length() > 1 && (entity.charAt(1) == 'x' || entity.charAt(1) == 'X');
			try {
				// For example "#x41" parses "41" in base 16 to 65, which gives "A". A value that
				// will not parse or is not a valid code point throws an IllegalArgumentException,
				// and the entity is then kept unchanged.
				return new String(Character.toChars(Integer.parseInt(entity.substring(hex ? 2 : 1), hex ? 16 : 10)));
			} catch (IllegalArgumentException e) {
				return whole;
			}
		}
		// Named entities match case-insensitively. Any other name is left as written.
		String name = entity.toLowerCase();
		if (name.equals("nbsp"))
			return " ";
		if (name.equals("lt"))
			return "<";
		if (name.equals("gt"))
			return ">";
		if (name.equals("amp"))
			return "&";
		if (name.equals("quot"))
			return "\"";
		if (name.equals("apos"))
			return "'";
		return whole;
	}
}

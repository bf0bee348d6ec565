/*
 * Converts a parsed eye-tracking text log into an XML file, writing each element as soon as the
 * parser reduces the production that recognised its line. The constructor loads the lexer and DFA
 * tables, opens the output and writes the prolog and an opening `<asc>`. `OnReduce` switches on
 * the production number, reads that production's right-hand items as trimmed text and writes zero,
 * one or two elements, also printing progress symbols to standard output. `close()` must follow
 * parsing, or the root element stays open.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

import ustp.ParserBase;
import ustp.StackData;
import ustp.TextInfo;

public class TextToken extends ParserBase{
	/**
	 * Opened by the constructor and shared by every `element` call until `close()`.
	 */
	PrintWriter out;
	/**
	 * Carries state across reductions, so a blink element is written only when an end line arrives
	 * while a blink is open.
	 */
	Blink blink=new Blink();
	/**
	 * Reused scratch filled by each `item` call.
	 */
	TextInfo info=new TextInfo();

	public TextToken(String filepath)
	{
		InitLexer(TextTokenDataTable.GetLexTable());
		InitDfaTable(TextTokenDataTable.GetDfaTable());
		try {
			// The output name is the given path plus ".xml", so "run/t" becomes "run/t.xml".
			out=new PrintWriter(filepath+".xml", "UTF-8");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.println("<asc>");
	}

	public void close()
	{
		out.println("</asc>");
		out.close();
	}

	@Override
	protected StackData OnReduce(int nProduction)
	{
		String head, text;
		switch (nProduction){
		// One eye: items 0, 1 and 2 give timestamp, x and y, with no eye attribute.
		case TextTokenDataTable.line_ED28:
			raw("", 1);
			break;
		// Both eyes: items 1 and 2 are left x and y, items 4 and 5 right x and y; item 3 is not
		// read.
		case TextTokenDataTable.line_7979:
			raw(attr("eye", "L"), 1);
			raw(attr("eye", "R"), 4);
			break;
		case TextTokenDataTable.line_22F6:
		case TextTokenDataTable.line_96B8:
		case TextTokenDataTable.line_5240:
			head=item(0);
			// The number of names sets how many items are read, so the short ESACC form "ESACC R
			// 19 20 2" yields only eye, tStart, tEnd and duration.
			if (nProduction==TextTokenDataTable.line_22F6)
				element(head.toLowerCase(), attrs("eye", "tStart", "tEnd", "duration"), null);
			else if (nProduction==TextTokenDataTable.line_96B8)
				element(head.toLowerCase(), attrs("eye", "tStart", "tEnd", "duration", "x", "y", "pupilSize"), null);
			else
				element(head.toLowerCase(), attrs("eye", "tStart", "tEnd", "duration", "x", "y", "tx", "ty", "ampl", "peakVelocity"), null);
			if (head.equals("EFIX"))
				System.out.print(item(1).equals("R")?">":"<");
			else if (head.equals("ESACC"))
				System.out.print(".");
			break;
		case TextTokenDataTable.line_6EBE:
		case TextTokenDataTable.line_553B:
			element(item(0).toLowerCase(), attrs("eye", "timestamp"), null);
			break;
		case TextTokenDataTable.line_DACF:
			blink.start(item(2));
			break;
		case TextTokenDataTable.line_11EE:
			if (blink.isBlinking()){
				blink.end(item(3));
				// The duration comes from `blink`, not from the line's own duration item.
				element("blink", attr("tStart", blink.st)+attr("tEnd", blink.et)+attr("duration", blink.duration(blink.et)), null);
				System.out.print("b");
			}
			break;
		// Only a progress mark is printed; nothing is written to the XML.
		case TextTokenDataTable.line_1663:
		case TextTokenDataTable.line_C51A:
			System.out.print("^");
			break;
		case TextTokenDataTable.line_D51E:
			text=item(2);
			element("msg", attrs("timestamp"), text);
			// Checked in order; any other message prints "M".
			if (text.startsWith("DRIFTCORRECT R"))
				System.out.print("RD");
			else if (text.startsWith("DRIFTCORRECT L"))
				System.out.print("LD");
			else
				System.out.print("M");
			break;
		case TextTokenDataTable.line_54F3:
		case TextTokenDataTable.line_9EB9:
		case TextTokenDataTable.line_CB8E:
		case TextTokenDataTable.line_BA6E:
			// Item 0 lowercased names the element and item 1 becomes its body, with no attributes.
			element(item(0).toLowerCase(), "", item(1));
			break;
		case TextTokenDataTable.line_4F99:
			element("input", attrs("timestamp"), item(2));
			System.out.print("V");
			break;
		case TextTokenDataTable.line_59B:
		case TextTokenDataTable.line_FDC4:
			element(item(0).toLowerCase(), attrs("timestamp"), item(2));
			break;
		}
		// No semantic value is passed up the parser stack.
		return null;
	}

	// trimmed text of right-hand item i of the production being reduced
	String item(int i)
	{
		GetProductionItemInfo(i, info);
		// Cuts the item's span out of the whole input by offset and length.
		return GetText().substring(info.startPos.nOffs, info.startPos.nOffs+info.nLength).trim();
	}

	String attr(String name, Object value)
	{
		// The value is not escaped; only element text is.
		return " "+name+"=\""+value+"\"";
	}

	// attributes named after items 1, 2, ... in turn
	String attrs(String... names)
	{
		String s="";
		// Item 0 is the line keyword, so names start at item 1, e.g. `attrs("eye","timestamp")` on
		// "SFIX R 13" gives eye="R" timestamp="13".
		for (int i=0;i<names.length;i++)
			s+=attr(names[i], item(i+1));
		return s;
	}

	void raw(String eye, int x)
	{
		RawNode node=new RawNode(item(0), item(x), item(x+1));
		element("raw", eye+attr("timestamp", node.st)+attr("x", node.x)+attr("y", node.y), null);
	}

	void element(String name, String attributes, String text)
	{
		// Null text gives a self-closing tag; an empty string gives an open and close pair. `&` is
		// replaced first so the entities added next are not escaped again.
		if (text==null)
			out.println("<"+name+attributes+"/>");
		else
			out.println("<"+name+attributes+">"+text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</"+name+">");
	}
}

/*
 * End-to-end tests that run `ConvXML.main` as a user would, on small ASC files written into a
 * JUnit temporary folder. `run` captures everything printed. `convert` writes the lines, runs the
 * program, checks that the XML file parses and has the expected prolog and root, and returns only
 * the elements while keeping the progress symbols in `console`. The tests cover each line kind,
 * argument errors, blink pairing, message markers with text escaping, missing sample values, and
 * lines the grammar ignores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvXMLTest {
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();

	/**
	 * Set by each `convert` call and read right after it by the test.
	 */
	String console;

	// runs ConvXML as a user does and returns what it printed
	String run(String... args)
	{
		// Restored in `finally` so a failing `main` does not leave later tests printing into the
		// buffer.
		PrintStream stdout=System.out;
		ByteArrayOutputStream buffer=new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			ConvXML.main(args);
		} finally {
			System.setOut(stdout);
		}
		// Decoded with the platform charset, which the symbol and message checks rely on being
		// ASCII-compatible.
		return buffer.toString();
	}

	// converts an ASC file of these lines; returns the elements inside <asc>, the symbols go to console
	String convert(String... lines) throws Exception
	{
		File asc=new File(folder.getRoot(), "t.asc");
		Files.write(asc.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		String printed=run(asc.getPath());
		// The symbols lie between the "....." banner line and the blank line before "Parse <path>
		// Done!". The +6 skips five dots and the newline, and a missing marker makes `substring`
		// throw.
		console=printed.substring(printed.indexOf(".....\n")+6, printed.indexOf("\n\nParse "+asc.getPath()+" Done!"));
		File xml=new File(folder.getRoot(), "t.xml");
		// The result is discarded; this only fails the test if the file is not well-formed XML.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
		String text=new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
		String head="<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<asc>\n";
		assertTrue(text, text.startsWith(head) && text.endsWith("</asc>\n"));
		return text.substring(head.length(), text.length()-"</asc>\n".length());
	}

	@Test
	public void convertsEachLineKind() throws Exception
	{
		String xml=convert(
				"PRESCALER\t1",
				"VPRESCALER\t1",
				"PUPIL\tAREA",
				"EVENTS\tGAZE\tRIGHT\tRATE\t 500.00",
				"SAMPLES\tGAZE\tRIGHT\tRATE\t 500.00",
				"START\t10 \tRIGHT\tSAMPLES\tEVENTS",
				"MSG\t11 TRIALID 1",
				"INPUT\t12\t127",
				"SFIX R   13",
				"13\t  512.3\t  384.1\t 1021.0\t...",
				"EFIX R   13\t15\t3\t  512.7\t  384.0\t   1021",
				"SSACC R  16",
				"ESACC R  16\t18\t3\t  540.2\t  380.9\t  601.5\t  377.2\t   1.92\t  173",
				"ESACC R  19\t20\t2",
				"SBLINK R 21",
				"EBLINK R 21\t23\t3",
				"22\t  498.1\t  390.2\t 1003.0\t  505.6\t  388.9\t 1010.0\t.....",
				"EFIX L   24\t26\t3\t  498.3\t  390.1\t   1004",
				"3.5 from the tracker",
				"- from the tracker",
				"END\t27 \tSAMPLES\tEVENTS");
		assertEquals("<prescaler>1</prescaler>\n"
				+"<vprescaler>1</vprescaler>\n"
				+"<pupil>AREA</pupil>\n"
				+"<events>GAZE\tRIGHT\tRATE\t 500.00</events>\n"
				+"<samples>GAZE\tRIGHT\tRATE\t 500.00</samples>\n"
				+"<start timestamp=\"10\">RIGHT\tSAMPLES\tEVENTS</start>\n"
				+"<msg timestamp=\"11\">TRIALID 1</msg>\n"
				+"<input timestamp=\"12\">127</input>\n"
				+"<sfix eye=\"R\" timestamp=\"13\"/>\n"
				+"<raw timestamp=\"13\" x=\"512.3\" y=\"384.1\"/>\n"
				+"<efix eye=\"R\" tStart=\"13\" tEnd=\"15\" duration=\"3\" x=\"512.7\" y=\"384.0\" pupilSize=\"1021\"/>\n"
				+"<ssacc eye=\"R\" timestamp=\"16\"/>\n"
				+"<esacc eye=\"R\" tStart=\"16\" tEnd=\"18\" duration=\"3\" x=\"540.2\" y=\"380.9\" tx=\"601.5\" ty=\"377.2\" ampl=\"1.92\" peakVelocity=\"173\"/>\n"
				+"<esacc eye=\"R\" tStart=\"19\" tEnd=\"20\" duration=\"2\"/>\n"
				+"<blink tStart=\"21\" tEnd=\"23\" duration=\"3\"/>\n"
				+"<raw eye=\"L\" timestamp=\"22\" x=\"498.1\" y=\"390.2\"/>\n"
				+"<raw eye=\"R\" timestamp=\"22\" x=\"505.6\" y=\"388.9\"/>\n"
				+"<efix eye=\"L\" tStart=\"24\" tEnd=\"26\" duration=\"3\" x=\"498.3\" y=\"390.1\" pupilSize=\"1004\"/>\n"
				+"<end timestamp=\"27\">SAMPLES\tEVENTS</end>\n", xml);
		// MSG gives M, INPUT gives V, EFIX R gives >, the two ESACC lines give two dots, EBLINK
		// gives b, EFIX L gives <, and the lines starting "3.5" and "-" each give ^.
		assertEquals("MV>..b<^^", console);
	}

	@Test
	public void reportsMissingArgumentAndFile()
	{
		assertTrue(run().endsWith("Usage: ASC2XML.jar asciiFile\n"));
		String missing=new File(folder.getRoot(), "none.asc").getPath();
		// A missing input ends with this message and, as the next check shows, creates no XML
		// file.
		assertTrue(run(missing).endsWith("The system cannot find none.asc !\n"));
		assertTrue(!new File(folder.getRoot(), "none.xml").exists());
	}

	@Test
	public void blinksCountOnceFromTheFirstStart() throws Exception
	{
		// The first end has no open blink and writes nothing. The second start does not move the
		// start time. The first following end closes the blink from 100, and the last end finds
		// none open.
		String xml=convert(
				"EBLINK R 50\t54\t5",
				"SBLINK L 100",
				"SBLINK R 101",
				"EBLINK L 100\t104\t5",
				"EBLINK R 101\t105\t5");
		assertEquals("<blink tStart=\"100\" tEnd=\"104\" duration=\"5\"/>\n", xml);
		assertEquals("b", console);
	}

	@Test
	public void messagesMarkDriftCorrectionsAndEscapeText() throws Exception
	{
		String xml=convert(
				"MSG\t1 DRIFTCORRECT R RIGHT at 512,384",
				"MSG\t2 DRIFTCORRECT L LEFT at 512,384",
				"MSG\t3 a & b <c> d");
		assertEquals("<msg timestamp=\"1\">DRIFTCORRECT R RIGHT at 512,384</msg>\n"
				+"<msg timestamp=\"2\">DRIFTCORRECT L LEFT at 512,384</msg>\n"
				+"<msg timestamp=\"3\">a &amp; b &lt;c&gt; d</msg>\n", xml);
		assertEquals("RDLDM", console);
	}

	@Test
	public void missingSampleValuesBecomeNaN() throws Exception
	{
		// The "." columns become NaN, and the remaining columns are not written.
		assertEquals("<raw timestamp=\"5\" x=\"NaN\" y=\"NaN\"/>\n", convert("5\t   .\t   .\t    0.0\t..."));
	}

	@Test
	public void linesOutsideTheGrammarWriteNothing() throws Exception
	{
		// The header, calibration, blank and GAZE COORDS lines produce no elements and no symbols.
		assertEquals("", convert(
				"** CONVERTED FROM SUB01.EDF",
				">>>>>>> CALIBRATION (HV9,P-CR) FOR RIGHT: <<<<<<<<<",
				"",
				"GAZE COORDS 0.00 0.00"));
		assertEquals("", console);
	}
}

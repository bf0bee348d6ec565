/*
 * Converts an eye-tracker ASCII (.asc) recording to XML by streaming its lines through one
 * TextToken parser. main prints a banner and symbol legend, builds a base path from the argument
 * and opens that path plus ".asc" with a 10 MB read buffer. It then calls SetText and Parse on the
 * same TextToken for each line, and closes the reader and the parser at the end.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConvXML{

	public static void main(String[] args)
	{
		System.out.println("EyeMap Data Parser (ASC --> XML) ver:0.2b_2 (20/02/2012)");
		System.out.println("Symbol Note: " +
				"\n\t > :right eye fixation" +
				"\n\t < :left eye fixation" +
				"\n\t . :saccade" +
				"\n\t b :blink" +
				"\n\t M :user defined message" +
				"\n\t V :voice start event" +
				"\n\t RD :right eye drift correction messages"+
				"\n\t LD :left eye drift correction messages"+
				"\n\t ^ :undefined message"+"\n");



		if (args.length<1){
			System.out.println("Usage: ASC2XML.jar asciiFile");
			return;
		}
		String EDFfileName=args[0];
		// Drops the last four characters, so "run1.asc" gives "run1". An argument shorter than
		// four characters throws StringIndexOutOfBoundsException.
		String filepath=EDFfileName.substring(0, EDFfileName.length()-4);

		BufferedReader in = null;

		try {
			File infile = new File(filepath+".asc");

			if (!infile.exists()){
				System.out.println("The system cannot find "+infile.getName()+" !");
				return;
			}

			//Custom buffer size
			in = new BufferedReader(new InputStreamReader(new FileInputStream(infile)),10*1024*1024);

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}	

		TextToken EDFparser;
		String line;

		EDFparser=new TextToken(filepath);

		System.out.println("Start Parsing "+EDFfileName+" .....");

		try {
			// A read error ends the loop, but the reader and the parser are still closed below.
			while ((line= in.readLine())!=null){
				EDFparser.SetText(line);
				EDFparser.Parse();
			}
		} catch (IOException e){
			e.printStackTrace();
		}
		try {
			in.close();
		} catch (IOException e){
			e.printStackTrace();
		}

		EDFparser.close();
		System.out.println("\n\nParse "+EDFfileName+" Done!");
	}
}

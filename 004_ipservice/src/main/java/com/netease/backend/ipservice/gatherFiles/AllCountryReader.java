/*
 * Loads country names from a GBK-encoded text file into a set, one name per line, skipping blank
 * lines and lines that begin with '#'. Each getAllCountry call rereads the file, which replaces
 * any set given through the setter. A missing file is logged and then thrown as an exception.
 */
package com.netease.backend.ipservice.gatherFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 从allCountry.txt文件中读入国家的信息，存到set里！
 *
 */

public class AllCountryReader {
	private static final Logger logger = Logger.getLogger(AllCountryReader.class);
	private Set<String> allCountry;
	
	private String allCountryFileName = "allCountry.txt";

	public Set<String> getAllCountry() throws Exception {
		initAllCountry();
		return allCountry;
	}

	public void setAllCountry(Set<String> allCountry) {
		this.allCountry = allCountry;
	}

	public String getAllCountryFileName() {
		return allCountryFileName;
	}

	public void setAllCountryFileName(String allCountryFileName) {
		this.allCountryFileName = allCountryFileName;
	}

	public void initAllCountry() throws Exception {
		this.allCountry = new HashSet<String>();
		
		File f = new File(allCountryFileName);
		if(!f.exists()) {
			logger.error("[initAllCountry][fileNotExist]" + allCountryFileName);
			throw new Exception("[initAllCountry][fileNotExist]" + allCountryFileName);
		}
		InputStreamReader reader = new InputStreamReader(new FileInputStream(f), "GBK");
		BufferedReader fileReader = new BufferedReader(reader);  
		String line = null;
		int num = 0;
		while((line = fileReader.readLine())!=null) {
			num++;
			// Lines are stored untrimmed, so trailing spaces become part of the name. The '#' test
			// looks at the raw line, so an indented '#' line is kept.
			if(line.trim().length()>0 && !line.startsWith("#"))
				allCountry.add(line);
		}
	}
}

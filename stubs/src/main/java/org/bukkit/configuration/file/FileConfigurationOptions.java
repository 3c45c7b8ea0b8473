// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfigurationOptions).
package org.bukkit.configuration.file;

public class FileConfigurationOptions
{
	private String header;
	private boolean copyHeader = true;

	/**
	 * @param header the comment lines written at the top of the file
	 */
	public FileConfigurationOptions header(String header)
	{
		// Written back as given; Bukkit takes the text without #s and puts "# " before each line
		// on save.
		this.header = header;
		return this;
	}

	public String header()
	{
		return header;
	}

	/**
	 * @param copyHeader whether the header is written back when the file is saved
	 */
	public FileConfigurationOptions copyHeader(boolean copyHeader)
	{
		this.copyHeader = copyHeader;
		return this;
	}

	public boolean copyHeader()
	{
		return copyHeader;
	}
}

/*
 * Holds one backup entry's name, path, status, counters and URL as public fields.
 */
package app.couple.ui;

public final class BackupInfo
{
	public String fileName;
	public String filePath;
	public int status;
	public int backupType;
	public int count;
	public int backupVersion;
	public String remoteUrl;
}

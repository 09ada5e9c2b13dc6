/*
 * Writes log lines to a text file, and can dump the system log to external storage. LogFile must
 * be called first to open the writer; Log does nothing until then, and a second LogFile call keeps
 * the first file. SaveLogs is independent of both: it runs logcat once to copy the current buffer
 * into a timestamped file.
 */
package jp.co.calvotor.sgn.common;

import android.os.Environment;
import android.text.format.DateFormat;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Logger
{
	// ログ出力先
	private FileWriter fileWriter_ = null;
	
	// バッファライタ
	private BufferedWriter bufferedWriter_ = null;
	
	// デフォルトファイル名
	private static final String SGN_LOGFILE_NAME = "_sgn_default.log";
	
	// TAG
	private static final String TAG = "Logger";
	
	// ログ出力
	public void Log(String logText)
	{
		if (bufferedWriter_ != null)
		{
			try
			{
				bufferedWriter_.write(logText);
				bufferedWriter_.newLine();
				// Flushing after every line gets each entry to the file immediately, at the cost
				// of one write per call.
				bufferedWriter_.flush();
				fileWriter_.flush();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	// ログファイルを作成
	public void LogFile(String filePath)
	{
		// If opening fails, bufferedWriter_ stays null, so later Log calls are silently skipped.
		if (bufferedWriter_ == null)
		{
			try
			{
				fileWriter_ = new FileWriter(filePath);
				bufferedWriter_ = new BufferedWriter(fileWriter_);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	// ログ保存
	public void SaveLogs()
	{
		try
		{
			CharSequence nowTime = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance());
			String fileName = nowTime + SGN_LOGFILE_NAME;
			// The file name is the timestamp followed by _sgn_default.log, placed at the root of
			// external storage.
			String filePath = Environment.getExternalStorageDirectory() + "/" + fileName;
			List<String> list = new ArrayList<String>();
			list.add("logcat");
			// -d dumps the current buffer and exits instead of following it; -v time prefixes each
			// entry with its time; -f names the output file.
			list.add("-d");
			list.add("-v");
			list.add("time");
			list.add("-f");
			list.add(filePath);
			// exec starts logcat and returns without waiting, so the file may still be written
			// after SaveLogs returns.
			Runtime.getRuntime().exec(list.toArray(new String[list.size()]));
			android.util.Log.d(TAG, "SaveLogs");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}

/*
 * Plain holder for one list row: setters store display texts, a task tag and the raw record, and
 * getters return them unchanged.
 */
package peldenex.jpvrbas.app;

public class MessageDetails 
{
	String line;
	String info;
	String subLine;
	String time;
	String rTime;
	String sTime;
	String nTime;
	/**
	 * Task tag that MainMany's adapter and click listener branch on to pick the row layout and the
	 * next screen.
	 */
	String task;
	/**
	 * Raw record text handed on to the next screen under the "all" extra.
	 */
	String all;
	
	
	public String getLine() { return line; }
	public void setLine(String line) { this.line = line; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	public String getSubLine() { return subLine; }
	public void setSubLine(String subLine) { this.subLine = subLine; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getRtime() { return rTime; }
	public void setRtime(String rTime) { this.rTime = rTime; }
	public String getStime() { return sTime; }
	public void setStime(String sTime) { this.sTime = sTime; }
	public String getNtime() { return nTime; }
	public void setNtime(String nTime) { this.nTime = nTime; }
	public String getTask() { return task; }
	public void setTask(String task) { this.task = task; }
	public String getAll() { return all; }
	public void setAll(String all) { this.all = all; }
}

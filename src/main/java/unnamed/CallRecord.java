/*
 * Plain holder for one call-log row; its public fields are set and read by other classes.
 */
package unnamed;

import java.util.Date;

/**
 * One call-log row.
 */
public class CallRecord {
	public long id;
	public String name;
	public String number;
	public int type;
	public long timestamp;
	public Date date;
}

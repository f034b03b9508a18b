package Pizzaservice.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Die Zeiteinstellungen des Shops in Millisekunden: Verschiebung der Systemzeit, Beginn und Ende
 * der Arbeitszeit und Backzeit.
 *
 */
// TIME and OFFSET are keywords of SQL
@Entity
@Table(name = "SHOPTIME")
public class Time {

	@Id
	@GeneratedValue
	private long id;

	@Column(name = "TIMEOFFSET")
	private long offset;
	private long start;
	private long end;
	private long bakingTime;

	@Deprecated
	protected Time() {

	}

	public Time(long offset, long start, long end, long bakingTime) {
		this.offset = offset;
		this.start = start;
		this.end = end;
		this.bakingTime = bakingTime;
	}

	public long getOffset() {
		return offset;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}

	public long getBakingTime() {
		return bakingTime;
	}
}

/*
 * Holds nine text fields of one entry in MatchEntity's contestprocess list. Every getter maps null
 * to an empty string, while setters store null as given, so a field set to null reads back as "".
 */
package com.zenrizo.entity;

public class MatchContestprocessEntity {
	String title;
	String explan;
	String parameterrange;
	/**
	 * Entry start and end times are kept as plain strings; nothing here parses them or checks that
	 * the start comes before the end.
	 */
	String entrytimestart;
	String entrytimeend;
	String placeentry;
	String entrymode;
	String judgingstandard;
	/**
	 * Plain text here, unlike the list of MatchAwardsettingArrayEntity that MatchEntity keeps
	 * under the same name.
	 */
	String awardsetting;

	public String getTitle() {
		return title==null?"":title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getExplan() {
		return explan==null?"":explan;
	}
	public void setExplan(String explan) {
		this.explan = explan;
	}
	public String getParameterrange() {
		return parameterrange==null?"":parameterrange;
	}
	public void setParameterrange(String parameterrange) {
		this.parameterrange = parameterrange;
	}
	public String getEntrytimestart() {
		return entrytimestart==null?"":entrytimestart;
	}
	public void setEntrytimestart(String entrytimestart) {
		this.entrytimestart = entrytimestart;
	}
	public String getEntrytimeend() {
		return entrytimeend==null?"":entrytimeend;
	}
	public void setEntrytimeend(String entrytimeend) {
		this.entrytimeend = entrytimeend;
	}
	public String getPlaceentry() {
		return placeentry==null?"":placeentry;
	}
	public void setPlaceentry(String placeentry) {
		this.placeentry = placeentry;
	}
	public String getEntrymode() {
		return entrymode==null?"":entrymode;
	}
	public void setEntrymode(String entrymode) {
		this.entrymode = entrymode;
	}
	public String getJudgingstandard() {
		return judgingstandard==null?"":judgingstandard;
	}
	public void setJudgingstandard(String judgingstandard) {
		this.judgingstandard = judgingstandard;
	}
	public String getAwardsetting() {
		return awardsetting==null?"":awardsetting;
	}
	public void setAwardsetting(String awardsetting) {
		this.awardsetting = awardsetting;
	}
	
	
}

package nl.telvodex.keyapp;

/**
 * One entry of SharedInfo.serverList: the server's address and what its poller last reported.
 */
class serverInfo {
	String baseUrl;
	boolean identified;
	/**
	 * This is empty, not null, until a status is reported.
	 */
	String lastStatus = "";
}

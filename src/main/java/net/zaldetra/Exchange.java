package net.zaldetra;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Remote communication interface definition.
 */
public interface Exchange extends Remote {

	/**
	 * The interface name as a string, usable as a lookup key for the remote object.
	 */
	public static final String INTERFACE = "net.zaldetra.Exchange";
	
	/**
	 * Returns the last error code.
	 * @throws RemoteException
	 */
	public int getLastErrorCode() throws RemoteException;
	
	/**
	 * Returns the last error message set by the relay.
	 * @throws RemoteException
	 */
	public String getLastErrorMessage() throws RemoteException;
	
	/**
	 * Returns the clip index number in the current playlist.
	 * @throws RemoteException
	 */
	public int getClipIndex() throws RemoteException;
	
	/**
	 * Returns the current playlist index number in the current update.
	 * @throws RemoteException
	 */
	public int getPlaylistIndex() throws RemoteException;
	
	/**
	 * Returns the current update index number.
	 * @throws RemoteException
	 */
	public int getUpdateIndex() throws RemoteException;
	
	/**
	 * Returns the update process status.
	 * @throws RemoteException
	 */
	public int getUpdateProcess() throws RemoteException;
	
	/**
	 * Returns the current update state.
	 * @throws RemoteException
	 */
	public int getUpdateState() throws RemoteException;
	
	/**
	 * Returns whether playlist clip is enabled.
	 * @param update
	 * @param playlist
	 * @param clip
	 * @throws RemoteException
	 */
	public boolean isPlaylistClipEnabled(int update, int playlist, int clip) throws RemoteException;

	/**
	 * Returns an array of enabled playlist clip indexes.
	 * @param update
	 * @param playlist
	 * @throws RemoteException
	 */
	public int[] getEnabledPlaylistClips(int update, int playlist) throws RemoteException;

	/**
	 * Returns an array of disabled playlist clip indexes.
	 * @param update
	 * @param playlist
	 * @throws RemoteException
	 */
	public int[] getDisabledPlaylistClips(int update, int playlist) throws RemoteException;

	/**
	 * Returns the registration token.
	 * @throws RemoteException
	 */
	public String getRegistrationToken() throws RemoteException;

	/**
	 * Returns whether the specified information token is registered.
	 * @param token
	 * @throws RemoteException
	 */
	public boolean isTokenRegistered(String token) throws RemoteException;

	/**
	 * Returns whether the registration was successful.
	 * @param token
	 * @throws RemoteException
	 */
	public boolean notifyAttach(String token) throws RemoteException;

	/**
	 * Unregisters the specified information token.
	 * @param token
	 * @throws RemoteException
	 */
	public void notifyDestroy(String token) throws RemoteException;

	/**
	 * Returns the index number for the specified update.
	 * @param name The update name
	 * @throws RemoteException
	 */
	public int getUpdateByName(String name) throws RemoteException;

	/**
	 * Returns whether the messaging server is accessible.
	 * @throws RemoteException
	 */
	public boolean pingServer() throws RemoteException;
	
	/**
	 * Returns the properties from the specified resource.
	 * @param resource The resource
	 * @throws RemoteException
	 */
	public Properties getProperties(String resource) throws RemoteException;
	
	/**
	 * Returns the value for the specified key.
	 * @param key The name in the key-value pair
	 * @throws RemoteException
	 */
	public String getProperty(String key) throws RemoteException;

	/**
	 * Sets a component-value pair for messaging.
	 * @param component
	 * @param value
	 * @throws RemoteException
	 */
	public void setMessageProperty(String component, String value) throws RemoteException;
	
	/**
	 * Posts the specified disc action.
	 * @param serviceId
	 * @param discAction
	 * @param messageKey
	 * @throws RemoteException
	 */
	public void postAction(String serviceId, String discAction, String messageKey) throws RemoteException;

	/**
	 * Performs the specified service action and returns the resulting properties.
	 * @param serviceId
	 * @param discAction Disc action
	 * @param messageKey
	 * @throws RemoteException
	 */
	public Properties serviceAction(String serviceId, String discAction, String messageKey) throws RemoteException;

	/**
	 * Performs the specified service action using the provided parameters and returns the resulting properties.
	 * @param serviceId
	 * @param discAction Disc action
	 * @param parameters
	 * @throws RemoteException
	 */
	public Properties serviceAction(String serviceId, String discAction, Properties parameters) throws RemoteException;
	
	/**
	 * Refreshes the related content.
	 * @throws RemoteException
	 */
	public boolean refreshRelatedContent() throws RemoteException;

	/**
	 * Checks for updates.
	 * @throws RemoteException
	 */
	public boolean checkUpdates() throws RemoteException;

	/**
	 * Checks the specified update.
	 * @param update The update index
	 * @throws RemoteException
	 */
	public boolean checkUpdate(int update) throws RemoteException;
	
	/**
	 * Pauses the current update.
	 * @throws RemoteException
	 */
	public boolean pauseUpdate() throws RemoteException;

	/**
	 * Cancels the current update.
	 * @throws RemoteException
	 */
	public boolean cancelUpdate() throws RemoteException;
	
	/**
	 * Resumes an update paused previously by pauseUpdate().
	 * @throws RemoteException
	 */
	public boolean resumeUpdate() throws RemoteException;
	
	/**
	 * Reverts the update.
	 * @throws RemoteException
	 */
	public boolean revertUpdate() throws RemoteException;

	/**
	 * Transfers the update with the specified index.
	 * @param index	The update index
	 * @throws RemoteException
	 */
	public boolean transferUpdate(int index) throws RemoteException;

	/**
	 * Checks the specified update's playlist.
	 * @param update The update index
	 * @param playlist The playlist index
	 * @throws RemoteException
	 */
	public boolean checkPlaylist(int update, int playlist) throws RemoteException;
	
	/**
	 * Performs a playlist transfer.
	 * @param update The update index
	 * @param srcPlaylist The source playlist index
	 * @param destPlaylist The destination playlist index
	 * @param performUpdateAction Update action when complete
	 * @throws RemoteException
	 */
	public boolean transferPlaylist(int update, int srcPlaylist, int destPlaylist, boolean performUpdateAction) throws RemoteException;

	/**
	 * Performs a playlist transfer.
	 * @param update The update index
	 * @param srcPlaylist The source playlist index
	 * @param srcClip The source clip index
	 * @param destPlaylist The destination playlist index
	 * @param performUpdateAction Update action when complete
	 * @throws RemoteException
	 */
	public boolean transferPlaylist(int update, int srcPlaylist, int srcClip, int destPlaylist, boolean performUpdateAction) throws RemoteException;

	/**
	 * Pauses the current playlist transfer.
	 * @throws RemoteException
	 */
	public boolean pausePlaylist() throws RemoteException;

	/**
	 * Cancels the current playlist transfer.
	 * @throws RemoteException
	 */
	public boolean cancelPlaylist() throws RemoteException;

	/**
	 * Resumes a playlist transfer paused previously by pausePlaylist().
	 * @throws RemoteException
	 */
	public boolean resumePlaylist() throws RemoteException;
	
	/**
	 * Performs the specified update.
	 * @param updateIndex The update index
	 * @param inverse
	 * @throws RemoteException
	 */
	public boolean performUpdate(int updateIndex, boolean inverse) throws RemoteException;

	/**
	 * Removes a playlist with the specified index number from the specified update.
	 * @param updateIndex The update index
	 * @param playlistIndex	The playlist index
	 * @throws RemoteException
	 */
	public boolean removePlaylist(int updateIndex, int playlistIndex) throws RemoteException;

	/**
	 * Removes the update with the specified index number.
	 * @param updateIndex
	 * @throws RemoteException
	 */
	public boolean removeUpdate(int updateIndex) throws RemoteException;

	/**
	 * Disables a playlist clip with the specified index number from the specified update and playlist.
	 * @param updateIndex
	 * @param playlistIndex
	 * @param clipIndex
	 * @param notifyUpdate
	 * @throws RemoteException
	 */
	public int disablePlaylistClip(int updateIndex, int playlistIndex, int clipIndex, boolean notifyUpdate) throws RemoteException;
	
	/**
	 * Enables a playlist clip with the specified index number from the specified update and playlist.
	 * @param updateIndex
	 * @param playlistIndex
	 * @param clipIndex
	 * @throws RemoteException
	 */
	public int enablePlaylistClip(int updateIndex, int playlistIndex, int clipIndex) throws RemoteException;
	
	/**
	 * Deletes a playlist clip with the specified index number from the specified update and playlist.
	 * @param updateIndex
	 * @param playlistIndex
	 * @param clipIndex
	 * @throws RemoteException
	 */
	public int deletePlaylistClip(int updateIndex, int playlistIndex, int clipIndex) throws RemoteException;
	
	/**
	 * Returns a properties object representing the current user.
	 * @throws RemoteException
	 */
	public Properties getUserInfo() throws RemoteException;
	
	/**
	 * Updates the user information.
	 * @throws RemoteException
	 */
	public void updateUsers() throws RemoteException;
	
	/**
	 * Selects a user.
	 * @param userId The user id
	 * @param PIN The user's password
	 * @throws RemoteException
	 */
	public boolean selectUser(String userId, String PIN) throws RemoteException;
	
	/**
	 * Validates access against PIN and returns whether the transaction was successful.
	 * @param userId The user id
	 * @param PIN The user's password
	 * @throws RemoteException
	 */
	public boolean validatePIN(String userId, String PIN) throws RemoteException;
	
	/**
	 * Changes the user's PIN and returns whether the transaction was successful.
	 * @param userId The user id
	 * @param oldPIN The user's old password
	 * @param newPIN The user's new password
	 * @throws RemoteException
	 */
	public boolean changePIN(String userId, String oldPIN, String newPIN) throws RemoteException;

	/**
	 * Removes the specified user.
	 * @param userId The user id
	 * @throws RemoteException
	 */
	public void removeUser(String userId) throws RemoteException;
	
	/**
	 * Creates a user and returns the result of transaction.
	 * @param userId The user id
	 * @param details Additional information regarding the user
	 * @throws RemoteException
	 */
	public int createUser(String userId, Properties details) throws RemoteException;

	//
	// Properties
	//
	
	/**
	 * Returns the time offset between server and local time.
	 * @throws RemoteException
	 */
	public long getServerTimeOffset() throws RemoteException;
	
	/**
	 * Returns the current state of the client.
	 * @throws RemoteException
	 * @see ClientState
	 */
	public int getState() throws RemoteException;
	
	//
	// java.util.Map compatible methods
	// 
	
	/**
	 * Returns true if this map contains a mapping for the specified key.
	 */
	public boolean containsKey(String key) throws RemoteException;
	
	/**
	 * Returns true if this map maps one or more keys to the specified value. 
	 */
	public boolean containsValue(String value) throws RemoteException;
	
	/**
	 * Returns the key at the specified index.
	 */
	public String getKey(int index) throws RemoteException;
	
	/**
	 * Returns the value at the specified index.
	 */
	public String getValue(int index) throws RemoteException;
	
	/**
	 * Returns true if this map contains no key-value mappings.
	 */
	public boolean isEmpty() throws RemoteException;
	
	/**
	 * Returns the number of key-value mappings in this map.
	 */
	public int size() throws RemoteException;
}

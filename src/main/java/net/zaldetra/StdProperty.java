/*
 * Collects constant strings for player and disc properties. Most are dotted keys under bluray.,
 * bdplus. or rcdb. A few are values to compare against instead: the VFS status words and the
 * anonymous user's id and name. As an interface it holds only static final fields, so an
 * implementing class can use the names unqualified.
 */
package net.zaldetra;

/**
 * StdProperty.java
 *
 */
public interface StdProperty {
    // AACS
    public static final String AACS_ONLINE_CAPABILITY = "bluray.aacs.online.capability";
    public static final String AACS_MC_CAPABILITY = "bluray.aacs.mc.capability";
    public static final String AACS_VOLUME_ID = "bluray.aacs.volume.id";
    public static final String AACS_PMSN = "bluray.aacs.pmsn";
    public static final String AACS_DEVICE_BINDING_ID = "bluray.aacs.device.id";
    
    // BD+
    public static final String BDPLUS_PLAYER_ID = "bdplus.player.id";
    
    /**
     * These two share the bluray.profile. stem but are separate fixed keys, not an indexed series
     * like the rcdb prefixes below.
     */
    public static final String BLURAY_PROFILE_2 = "bluray.profile.2";
    public static final String BLURAY_PROFILE_VERSION = "bluray.profile.version";
    
    public static final String BLURAY_DISC_ID = "bluray.disc.id";
    
    /**
     * There are six register keys, numbers 13 and 16 through 20; each is a complete key with the
     * number written into its text.
     */
    public static final String BLURAY_REGISTERS_PSR13 = "bluray.registers.psr13";
    public static final String BLURAY_REGISTERS_PSR16 = "bluray.registers.psr16";
    public static final String BLURAY_REGISTERS_PSR17 = "bluray.registers.psr17";
    public static final String BLURAY_REGISTERS_PSR18 = "bluray.registers.psr18";
    public static final String BLURAY_REGISTERS_PSR19 = "bluray.registers.psr19";
    public static final String BLURAY_REGISTERS_PSR20 = "bluray.registers.psr20";
    
    public static final String BLURAY_LOCAL_STORAGE_LEVEL = "bluray.localstorage.level";
    
    public static final String BLURAY_BUDA_CAPACITY = "bluray.buda.capacity";
    public static final String BLURAY_BUDA_AVAILABLE = "bluray.buda.available";
    
    public static final String BLURAY_ADA_CAPACITY = "bluray.ada.capacity";
    public static final String BLURAY_ADA_AVAILABLE = "bluray.ada.available";
    
    //-----------------------------------------------
    // rcdb.*
    //-----------------------------------------------
    public static final String RCDB_CLIENT_ORG_ID = "rcdb.client.org.id";
    public static final String RCDB_CLIENT_APP_ID = "rcdb.client.app.id";
    
    public static final String RCDB_DISC_ID = "rcdb.disc.id";
    public static final String RCDB_DISC_VERSION = "rcdb.disc.version";
    
    public static final String RCDB_LOG_LEVEL = "rcdb.log.level";
    
    public static final String RCDB_PLAYER_ID = "rcdb.player.id";
    public static final String RCDB_PLAYERINFO_ENABLED = "rcdb.playerinfo.enabled";
    
    public static final String RCDB_NETWORK_ENABLED = "rcdb.network.enabled";
    public static final String RCDB_REMOTE_ADDRESS = "rcdb.remote.address";
    /**
     * This is a prefix, not a full key: appending an index forms an entry key, e.g. 2 gives
     * rcdb.server.address.2. The count key below also begins with this prefix, so matching on the
     * prefix alone would catch it too.
     */
    public static final String RCDB_SERVER_ADDRESS = "rcdb.server.address.";//<n>
    public static final String RCDB_SERVER_ADDRESS_COUNT = "rcdb.server.address.count";
    
    public static final String RCDB_TIME_UTC = "rcdb.time.utc";
    
    public static final String RCDB_USER_AGENT = "rcdb.user.agent";
    
    /**
     * This is a prefix like the server address one. The count key and the three current-user keys
     * below all begin with rcdb.user. as well, so a plain prefix match would include them.
     */
    public static final String RCDB_USER =  "rcdb.user.";// <n>
    public static final String RCDB_USER_COUNT =  "rcdb.user.count";
    public static final String RCDB_CURRENT_USERID =  "rcdb.user.current.id";
    public static final String RCDB_CURRENT_USERNAME =  "rcdb.user.current.name";
    public static final String RCDB_CURRENT_VALIDATED =  "rcdb.user.current.validated";
    public static final String RCDB_USERINFO_ENABLED = "rcdb.userinfo.enabled";
    
    public static final String RCDB_VFS_LAST_UPDATE = "rcdb.vfs.last.update";
    /**
     * This prefix has no marker comment but ends in a dot like the other indexed prefixes. The
     * available and count keys below start with it, while RCDB_VFS_LAST_UPDATE does not.
     */
    public static final String RCDB_VFS_UPDATE  = "rcdb.vfs.update.";
    public static final String RCDB_VFS_AVAILABLE = "rcdb.vfs.update.available";
    public static final String RCDB_VFS_COUNT  = "rcdb.vfs.update.count";
    
    // Status
    public static final String VFS_STATUS_NOT_PRESENT = "not_present";
    /**
     * These are status values, not property keys, so they carry no dotted prefix.
     */
    public static final String VFS_STATUS_INCOMPLETE = "incomplete";
    public static final String VFS_STATUS_PRESENT = "present";
    public static final String VFS_STATUS_PENDING = "pending";
    public static final String VFS_STATUS_ACTIVE = "active";
    
    /** Anonymous user properties */
    public static final String ANONYMOUS_USER_ID = "C50ZSCC502W";
    /**
     * Paired with ANONYMOUS_USER_ID above; both are fixed values rather than keys.
     */
    public static final String ANONYMOUS_USER_NAME = "Anonymous";
}

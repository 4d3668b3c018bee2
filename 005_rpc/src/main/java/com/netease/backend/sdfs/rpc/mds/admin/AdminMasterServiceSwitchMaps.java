/*
 * Holds one lookup table for each argument and result field enum of the AdminMasterService
 * operations, so that a switch over a field constant can branch on a small int instead of on the
 * constant itself. Each table is indexed by a constant's ordinal() and holds a case number
 * starting at 1. Every slot the table does not name keeps the int default of 0, which a switch
 * reads as its default branch. All tables are built together in one static initializer, which the
 * JVM runs once, when the class is first used. Ordinals are read at run time, so a table stays
 * correct even if its enum's constants are reordered.
 */
package com.netease.backend.sdfs.rpc.mds.admin;

/**
 * Maps the ordinal of each AdminMasterService argument/result field enum
 * constant to its case index, for switching over those enums.
 */
class AdminMasterServiceSwitchMaps {
    /**
     * These fields are final but have no initializer, so Java requires the static block below to
     * assign each one exactly once, and the compiler rejects a missing or doubled assignment.
     * Adding an operation therefore needs both a declaration here and an assignment below. Only
     * the reference is final: the int contents can still be written by any code in the package,
     * and a switch reading the table would then branch differently.
     */
    static final int[] createDiskPairArgsFields;
    static final int[] createDiskPairResultFields;
    static final int[] addBucketOnDiskPairArgsFields;
    static final int[] addBucketOnDiskPairResultFields;
    static final int[] removeBucketArgsFields;
    static final int[] removeBucketResultFields;
    static final int[] removeBucketCopyArgsFields;
    static final int[] removeBucketCopyResultFields;
    static final int[] setBucketTypeArgsFields;
    static final int[] setBucketTypeResultFields;
    static final int[] getDiskPairInfoArgsFields;
    static final int[] getDiskPairInfoResultFields;
    static final int[] getDiskInfoArgsFields;
    static final int[] getDiskInfoResultFields;
    static final int[] getSNInfoArgsFields;
    static final int[] getSNInfoResultFields;
    static final int[] getBucketInfoArgsFields;
    static final int[] getBucketInfoResultFields;
    static final int[] getClientInfoArgsFields;
    static final int[] getClientInfoResultFields;
    static final int[] getCopyInUsedInfoArgsFields;
    static final int[] getCopyInUsedInfoResultFields;
    static final int[] processCopyArgsFields;
    static final int[] processCopyResultFields;
    static final int[] setAsValidCopyArgsFields;
    static final int[] setAsValidCopyResultFields;
    static final int[] setSNWeightArgsFields;
    static final int[] setSNWeightResultFields;
    static final int[] setDPWeightArgsFields;
    static final int[] setDPWeightResultFields;
    static final int[] deleteDiskPairArgsFields;
    static final int[] deleteDiskPairResultFields;
    static final int[] setDiskHotspareArgsFields;
    static final int[] setDiskHotspareResultFields;
    static final int[] retryFailedSyncOpsArgsFields;
    static final int[] retryFailedSyncOpsResultFields;
    static final int[] uninstallDiskArgsFields;
    static final int[] uninstallDiskResultFields;
    static final int[] replaceDiskArgsFields;
    static final int[] replaceDiskResultFields;
    static final int[] syncDiskArgsFields;
    static final int[] syncDiskResultFields;
    static final int[] moveBucketArgsFields;
    static final int[] moveBucketResultFields;
    static final int[] powerDiskArgsFields;
    static final int[] powerDiskResultFields;
    static final int[] setDiskPairPowerEnableArgsFields;
    static final int[] setDiskPairPowerEnableResultFields;
    static final int[] authorizationArgsFields;
    static final int[] authorizationResultFields;
    static final int[] unAuthorizationArgsFields;
    static final int[] unAuthorizationResultFields;
    static final int[] listAuthorizationArgsFields;
    static final int[] listAuthorizationResultFields;
    static final int[] removeSnArgsFields;
    static final int[] removeSnResultFields;
    static final int[] logInArgsFields;
    static final int[] logInResultFields;
    static final int[] logOutArgsFields;
    static final int[] logOutResultFields;
    static final int[] registArgsFields;
    static final int[] registResultFields;
    static final int[] changePasswordArgsFields;
    static final int[] changePasswordResultFields;
    static final int[] changeACLArgsFields;
    static final int[] changeACLResultFields;
    static final int[] removeAdminArgsFields;
    static final int[] removeAdminResultFields;
    static final int[] getAdminsArgsFields;
    static final int[] getAdminsResultFields;
    static final int[] modifyDiskPairArgsFields;
    static final int[] modifyDiskPairResultFields;
    static final int[] getStorageInfoArgsFields;
    static final int[] getStorageInfoResultFields;
    static final int[] getStorageInfosArgsFields;
    static final int[] getStorageInfosResultFields;
    static final int[] calcStorageInfoArgsFields;
    static final int[] calcStorageInfoResultFields;
    static final int[] chgMaxIdArgsFields;
    /**
     * This one table is sized where it is declared, not in the block. Field initializers and
     * static blocks run in textual order, so this array already exists when the first statement of
     * the static block writes into it.
     */
    static final int[] chgMaxIdResultFields = new int[AdminMasterService.chgMaxId_result._Fields.values().length];

    static {
        // Each entry has its own try. If the loaded enum class no longer declares the named
        // constant, reading it throws NoSuchFieldError, and this skips only that one entry. A
        // single shared try would abandon every later assignment and leave those slots at 0. The
        // error is dropped without any trace, so a renamed constant shows up only as its case
        // never being taken.
        try {
            // chgMaxId_result lists only E, so E gets case 1 here, not 2 as in the other result
            // tables. Case numbers are counted within each table in the order listed, and numbers
            // in different tables are unrelated.
            chgMaxIdResultFields[AdminMasterService.chgMaxId_result._Fields.E.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Worked example: if BNOS has ordinal 0 and MAX_ID has ordinal 1, the array becomes {1,
        // 2}. A switch on MAX_ID reads index 1, gets 2 and runs the second case. If the enum put
        // MAX_ID first, ordinal() would give 0, the table would become {2, 1}, and the same case
        // would still run.
        chgMaxIdArgsFields = new int[AdminMasterService.chgMaxId_args._Fields.values().length];
        try {
            // The index cannot be out of range. ordinal() is always below values().length for the
            // same enum, and that length sized the array just above, so the only error this write
            // can raise is the one caught.
            chgMaxIdArgsFields[AdminMasterService.chgMaxId_args._Fields.BNOS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            chgMaxIdArgsFields[AdminMasterService.chgMaxId_args._Fields.MAX_ID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // calcStorageInfo_result uses the layout shared by nearly every result table: SUCCESS is
        // case 1 and E is case 2. Any other constant the enum may hold has no assignment here,
        // stays 0 and reaches the default branch.
        calcStorageInfoResultFields = new int[AdminMasterService.calcStorageInfo_result._Fields.values().length];
        try {
            calcStorageInfoResultFields[AdminMasterService.calcStorageInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            calcStorageInfoResultFields[AdminMasterService.calcStorageInfo_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // calcStorageInfo_args gets a table but no entries, so every slot holds 0 and any switch
        // on these constants goes straight to default. If the enum declares no constants the array
        // has length 0, which is still valid because there is no ordinal to look up.
        calcStorageInfoArgsFields = new int[AdminMasterService.calcStorageInfo_args._Fields.values().length];
        // For each operation the result table is filled first and then the args table. The
        // operations are visited in the reverse of their declaration order above. That order does
        // not change the contents, because each write touches its own slot, but every assignment
        // must stay inside this one block to meet the final-field rule.
        getStorageInfosResultFields = new int[AdminMasterService.getStorageInfos_result._Fields.values().length];
        try {
            getStorageInfosResultFields[AdminMasterService.getStorageInfos_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            getStorageInfosResultFields[AdminMasterService.getStorageInfos_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // getStorageInfos_args is another table that is sized and left at 0. values() returns a
        // new array on each call, so the sizing cost is paid once per table here and never when a
        // switch does a lookup.
        getStorageInfosArgsFields = new int[AdminMasterService.getStorageInfos_args._Fields.values().length];
        getStorageInfoResultFields = new int[AdminMasterService.getStorageInfo_result._Fields.values().length];
        try {
            getStorageInfoResultFields[AdminMasterService.getStorageInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            getStorageInfoResultFields[AdminMasterService.getStorageInfo_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Unlike the plural query just above, getStorageInfo_args maps two constants: TYPE becomes
        // case 1 and TIMES becomes case 2.
        getStorageInfoArgsFields = new int[AdminMasterService.getStorageInfo_args._Fields.values().length];
        try {
            getStorageInfoArgsFields[AdminMasterService.getStorageInfo_args._Fields.TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // TIMES is listed second, so it gets 2 wherever it sits in the enum. Swapping these
            // two numbers without changing the matching switch labels would send each constant to
            // the other's branch.
            getStorageInfoArgsFields[AdminMasterService.getStorageInfo_args._Fields.TIMES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // modifyDiskPair's result table keeps the SUCCESS 1, E 2 numbering. A switch using this
        // table has case labels that match these numbers, so the numbers cannot be changed here
        // alone.
        modifyDiskPairResultFields = new int[AdminMasterService.modifyDiskPair_result._Fields.values().length];
        try {
            modifyDiskPairResultFields[AdminMasterService.modifyDiskPair_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modifyDiskPairResultFields[AdminMasterService.modifyDiskPair_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // modifyDiskPair_args maps three constants, numbered 1 to 3 in the order they are written
        // below.
        modifyDiskPairArgsFields = new int[AdminMasterService.modifyDiskPair_args._Fields.values().length];
        try {
            modifyDiskPairArgsFields[AdminMasterService.modifyDiskPair_args._Fields.DISK_LOCATIONS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modifyDiskPairArgsFields[AdminMasterService.modifyDiskPair_args._Fields.DISK_PAIR_ID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // INCREMENT is listed third, so its slot gets 3 whatever its ordinal is. If the enum
            // had more constants, such as one added later, their slots would stay 0.
            modifyDiskPairArgsFields[AdminMasterService.modifyDiskPair_args._Fields.INCREMENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // getAdmins pairs a two-case result table with an args table that stays all zero.
        getAdminsResultFields = new int[AdminMasterService.getAdmins_result._Fields.values().length];
        try {
            getAdminsResultFields[AdminMasterService.getAdmins_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            getAdminsResultFields[AdminMasterService.getAdmins_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        getAdminsArgsFields = new int[AdminMasterService.getAdmins_args._Fields.values().length];
        removeAdminResultFields = new int[AdminMasterService.removeAdmin_result._Fields.values().length];
        try {
            removeAdminResultFields[AdminMasterService.removeAdmin_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            removeAdminResultFields[AdminMasterService.removeAdmin_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // removeAdmin_args maps only ACCOUNT, so ACCOUNT is case 1 and any other constant in that
        // enum falls to default.
        removeAdminArgsFields = new int[AdminMasterService.removeAdmin_args._Fields.values().length];
        try {
            removeAdminArgsFields[AdminMasterService.removeAdmin_args._Fields.ACCOUNT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        changeACLResultFields = new int[AdminMasterService.changeACL_result._Fields.values().length];
        try {
            changeACLResultFields[AdminMasterService.changeACL_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            changeACLResultFields[AdminMasterService.changeACL_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // changeACL_args numbers ACCOUNT as 1 and ACL as 2.
        changeACLArgsFields = new int[AdminMasterService.changeACL_args._Fields.values().length];
        try {
            changeACLArgsFields[AdminMasterService.changeACL_args._Fields.ACCOUNT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            changeACLArgsFields[AdminMasterService.changeACL_args._Fields.ACL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        changePasswordResultFields = new int[AdminMasterService.changePassword_result._Fields.values().length];
        try {
            changePasswordResultFields[AdminMasterService.changePassword_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            changePasswordResultFields[AdminMasterService.changePassword_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // changePassword_args lists ACCOUNT, OLD_PWD and NEW_PWD as cases 1, 2 and 3.
        changePasswordArgsFields = new int[AdminMasterService.changePassword_args._Fields.values().length];
        try {
            changePasswordArgsFields[AdminMasterService.changePassword_args._Fields.ACCOUNT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            changePasswordArgsFields[AdminMasterService.changePassword_args._Fields.OLD_PWD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            changePasswordArgsFields[AdminMasterService.changePassword_args._Fields.NEW_PWD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        registResultFields = new int[AdminMasterService.regist_result._Fields.values().length];
        try {
            registResultFields[AdminMasterService.regist_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            registResultFields[AdminMasterService.regist_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // In regist_args, ACL is case 3, while in changeACL_args it is case 2. The same constant
        // name can get different numbers because each table is numbered on its own.
        registArgsFields = new int[AdminMasterService.regist_args._Fields.values().length];
        try {
            registArgsFields[AdminMasterService.regist_args._Fields.ACCOUNT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            registArgsFields[AdminMasterService.regist_args._Fields.PASSWORD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            registArgsFields[AdminMasterService.regist_args._Fields.ACL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // logOut fills only its result table. Its args table, below, is sized and left at 0.
        logOutResultFields = new int[AdminMasterService.logOut_result._Fields.values().length];
        try {
            logOutResultFields[AdminMasterService.logOut_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            logOutResultFields[AdminMasterService.logOut_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        logOutArgsFields = new int[AdminMasterService.logOut_args._Fields.values().length];
        logInResultFields = new int[AdminMasterService.logIn_result._Fields.values().length];
        try {
            logInResultFields[AdminMasterService.logIn_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            logInResultFields[AdminMasterService.logIn_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // logIn_args gives ACCOUNT 1 and PASSWORD 2, the same numbers as the first two entries of
        // regist_args. They are still separate arrays indexed by different enums' ordinals.
        logInArgsFields = new int[AdminMasterService.logIn_args._Fields.values().length];
        try {
            logInArgsFields[AdminMasterService.logIn_args._Fields.ACCOUNT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            logInArgsFields[AdminMasterService.logIn_args._Fields.PASSWORD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        removeSnResultFields = new int[AdminMasterService.removeSn_result._Fields.values().length];
        try {
            removeSnResultFields[AdminMasterService.removeSn_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            removeSnResultFields[AdminMasterService.removeSn_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // removeSn_args maps the single constant SN_NAME as case 1.
        removeSnArgsFields = new int[AdminMasterService.removeSn_args._Fields.values().length];
        try {
            removeSnArgsFields[AdminMasterService.removeSn_args._Fields.SN_NAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        listAuthorizationResultFields = new int[AdminMasterService.listAuthorization_result._Fields.values().length];
        try {
            listAuthorizationResultFields[AdminMasterService.listAuthorization_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            listAuthorizationResultFields[AdminMasterService.listAuthorization_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // listAuthorization_args has no entries, so its table is all 0.
        listAuthorizationArgsFields = new int[AdminMasterService.listAuthorization_args._Fields.values().length];
        unAuthorizationResultFields = new int[AdminMasterService.unAuthorization_result._Fields.values().length];
        try {
            unAuthorizationResultFields[AdminMasterService.unAuthorization_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            unAuthorizationResultFields[AdminMasterService.unAuthorization_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        unAuthorizationArgsFields = new int[AdminMasterService.unAuthorization_args._Fields.values().length];
        // unAuthorization_args and authorization_args below each map just IP, as case 1, in two
        // independent tables.
        try {
            unAuthorizationArgsFields[AdminMasterService.unAuthorization_args._Fields.IP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        authorizationResultFields = new int[AdminMasterService.authorization_result._Fields.values().length];
        try {
            authorizationResultFields[AdminMasterService.authorization_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            authorizationResultFields[AdminMasterService.authorization_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        authorizationArgsFields = new int[AdminMasterService.authorization_args._Fields.values().length];
        try {
            authorizationArgsFields[AdminMasterService.authorization_args._Fields.IP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // setDiskPairPowerEnable follows the usual result layout.
        setDiskPairPowerEnableResultFields = new int[AdminMasterService.setDiskPairPowerEnable_result._Fields.values().length];
        try {
            setDiskPairPowerEnableResultFields[AdminMasterService.setDiskPairPowerEnable_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setDiskPairPowerEnableResultFields[AdminMasterService.setDiskPairPowerEnable_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        setDiskPairPowerEnableArgsFields = new int[AdminMasterService.setDiskPairPowerEnable_args._Fields.values().length];
        try {
            // UP is case 1 and DISKPAIR_ID is case 2. powerDisk_args below also makes UP case 1,
            // but uses DISK_LOCATION as case 2.
            setDiskPairPowerEnableArgsFields[AdminMasterService.setDiskPairPowerEnable_args._Fields.UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setDiskPairPowerEnableArgsFields[AdminMasterService.setDiskPairPowerEnable_args._Fields.DISKPAIR_ID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        powerDiskResultFields = new int[AdminMasterService.powerDisk_result._Fields.values().length];
        try {
            powerDiskResultFields[AdminMasterService.powerDisk_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            powerDiskResultFields[AdminMasterService.powerDisk_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        powerDiskArgsFields = new int[AdminMasterService.powerDisk_args._Fields.values().length];
        try {
            powerDiskArgsFields[AdminMasterService.powerDisk_args._Fields.UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            powerDiskArgsFields[AdminMasterService.powerDisk_args._Fields.DISK_LOCATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // moveBucket's result table uses the standard two cases.
        moveBucketResultFields = new int[AdminMasterService.moveBucket_result._Fields.values().length];
        try {
            moveBucketResultFields[AdminMasterService.moveBucket_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            moveBucketResultFields[AdminMasterService.moveBucket_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // moveBucket_args numbers BNO, SRC_DISK_PAIR_ID and DEST_DISK_PAIR_ID as 1, 2 and 3.
        moveBucketArgsFields = new int[AdminMasterService.moveBucket_args._Fields.values().length];
        try {
            moveBucketArgsFields[AdminMasterService.moveBucket_args._Fields.BNO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            moveBucketArgsFields[AdminMasterService.moveBucket_args._Fields.SRC_DISK_PAIR_ID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            moveBucketArgsFields[AdminMasterService.moveBucket_args._Fields.DEST_DISK_PAIR_ID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        syncDiskResultFields = new int[AdminMasterService.syncDisk_result._Fields.values().length];
        try {
            syncDiskResultFields[AdminMasterService.syncDisk_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            syncDiskResultFields[AdminMasterService.syncDisk_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // syncDisk_args lists SRC_LOCATION, DEST_LOCATION and OP as 1 to 3.
        syncDiskArgsFields = new int[AdminMasterService.syncDisk_args._Fields.values().length];
        try {
            syncDiskArgsFields[AdminMasterService.syncDisk_args._Fields.SRC_LOCATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            syncDiskArgsFields[AdminMasterService.syncDisk_args._Fields.DEST_LOCATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // OP is case 3 here and also in replaceDisk_args below. The numbers match only because
            // both tables list OP third.
            syncDiskArgsFields[AdminMasterService.syncDisk_args._Fields.OP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        replaceDiskResultFields = new int[AdminMasterService.replaceDisk_result._Fields.values().length];
        try {
            replaceDiskResultFields[AdminMasterService.replaceDisk_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            replaceDiskResultFields[AdminMasterService.replaceDisk_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // replaceDisk_args numbers ERROR_DISK_LOCATION 1, BAK_DISK_LOCATION 2 and OP 3.
        replaceDiskArgsFields = new int[AdminMasterService.replaceDisk_args._Fields.values().length];
        try {
            replaceDiskArgsFields[AdminMasterService.replaceDisk_args._Fields.ERROR_DISK_LOCATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            replaceDiskArgsFields[AdminMasterService.replaceDisk_args._Fields.BAK_DISK_LOCATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            replaceDiskArgsFields[AdminMasterService.replaceDisk_args._Fields.OP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        uninstallDiskResultFields = new int[AdminMasterService.uninstallDisk_result._Fields.values().length];
        try {
            uninstallDiskResultFields[AdminMasterService.uninstallDisk_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            uninstallDiskResultFields[AdminMasterService.uninstallDisk_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // uninstallDisk_args maps only DISK_LOCATION, as case 1.
        uninstallDiskArgsFields = new int[AdminMasterService.uninstallDisk_args._Fields.values().length];
        try {
            uninstallDiskArgsFields[AdminMasterService.uninstallDisk_args._Fields.DISK_LOCATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        retryFailedSyncOpsResultFields = new int[AdminMasterService.retryFailedSyncOps_result._Fields.values().length];
        try {
            retryFailedSyncOpsResultFields[AdminMasterService.retryFailedSyncOps_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            retryFailedSyncOpsResultFields[AdminMasterService.retryFailedSyncOps_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // retryFailedSyncOps_args has one mapped constant, RETRY_LIST, as case 1.
        retryFailedSyncOpsArgsFields = new int[AdminMasterService.retryFailedSyncOps_args._Fields.values().length];
        try {
            retryFailedSyncOpsArgsFields[AdminMasterService.retryFailedSyncOps_args._Fields.RETRY_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        setDiskHotspareResultFields = new int[AdminMasterService.setDiskHotspare_result._Fields.values().length];
        try {
            setDiskHotspareResultFields[AdminMasterService.setDiskHotspare_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setDiskHotspareResultFields[AdminMasterService.setDiskHotspare_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // setDiskHotspare_args maps DISK_LOCATIONS to 1 and BACKUP to 2.
        setDiskHotspareArgsFields = new int[AdminMasterService.setDiskHotspare_args._Fields.values().length];
        try {
            setDiskHotspareArgsFields[AdminMasterService.setDiskHotspare_args._Fields.DISK_LOCATIONS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setDiskHotspareArgsFields[AdminMasterService.setDiskHotspare_args._Fields.BACKUP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        deleteDiskPairResultFields = new int[AdminMasterService.deleteDiskPair_result._Fields.values().length];
        try {
            deleteDiskPairResultFields[AdminMasterService.deleteDiskPair_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            deleteDiskPairResultFields[AdminMasterService.deleteDiskPair_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // DISK_PAIR_ID is case 1 in deleteDiskPair_args but case 2 in modifyDiskPair_args and
        // createDiskPair_args. A switch must read the table that belongs to its own enum.
        deleteDiskPairArgsFields = new int[AdminMasterService.deleteDiskPair_args._Fields.values().length];
        try {
            deleteDiskPairArgsFields[AdminMasterService.deleteDiskPair_args._Fields.DISK_PAIR_ID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        setDPWeightResultFields = new int[AdminMasterService.setDPWeight_result._Fields.values().length];
        try {
            setDPWeightResultFields[AdminMasterService.setDPWeight_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setDPWeightResultFields[AdminMasterService.setDPWeight_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // setDPWeight_args maps DISKPAIR_ID 1 and WEIGHT 2. setSNWeight_args below uses SN 1 and
        // WEIGHT 2.
        setDPWeightArgsFields = new int[AdminMasterService.setDPWeight_args._Fields.values().length];
        try {
            setDPWeightArgsFields[AdminMasterService.setDPWeight_args._Fields.DISKPAIR_ID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setDPWeightArgsFields[AdminMasterService.setDPWeight_args._Fields.WEIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        setSNWeightResultFields = new int[AdminMasterService.setSNWeight_result._Fields.values().length];
        try {
            setSNWeightResultFields[AdminMasterService.setSNWeight_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setSNWeightResultFields[AdminMasterService.setSNWeight_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        setSNWeightArgsFields = new int[AdminMasterService.setSNWeight_args._Fields.values().length];
        try {
            setSNWeightArgsFields[AdminMasterService.setSNWeight_args._Fields.SN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setSNWeightArgsFields[AdminMasterService.setSNWeight_args._Fields.WEIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        setAsValidCopyResultFields = new int[AdminMasterService.setAsValidCopy_result._Fields.values().length];
        try {
            setAsValidCopyResultFields[AdminMasterService.setAsValidCopy_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setAsValidCopyResultFields[AdminMasterService.setAsValidCopy_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // setAsValidCopy_args maps BNO 1 and SN 2, the same numbering removeBucketCopy_args uses
        // for its first two constants.
        setAsValidCopyArgsFields = new int[AdminMasterService.setAsValidCopy_args._Fields.values().length];
        try {
            setAsValidCopyArgsFields[AdminMasterService.setAsValidCopy_args._Fields.BNO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setAsValidCopyArgsFields[AdminMasterService.setAsValidCopy_args._Fields.SN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        processCopyResultFields = new int[AdminMasterService.processCopy_result._Fields.values().length];
        try {
            processCopyResultFields[AdminMasterService.processCopy_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            processCopyResultFields[AdminMasterService.processCopy_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // processCopy_args maps only BUCKET_COPY, as case 1.
        processCopyArgsFields = new int[AdminMasterService.processCopy_args._Fields.values().length];
        try {
            processCopyArgsFields[AdminMasterService.processCopy_args._Fields.BUCKET_COPY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // This starts a run of info queries (getCopyInUsedInfo, getClientInfo, getBucketInfo,
        // getSNInfo, getDiskInfo, getDiskPairInfo). Each has a two-case result table and an args
        // table left all zero.
        getCopyInUsedInfoResultFields = new int[AdminMasterService.getCopyInUsedInfo_result._Fields.values().length];
        try {
            getCopyInUsedInfoResultFields[AdminMasterService.getCopyInUsedInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            getCopyInUsedInfoResultFields[AdminMasterService.getCopyInUsedInfo_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // As with the other empty args tables, only the length is fixed. A switch over these
        // constants can only reach its default branch.
        getCopyInUsedInfoArgsFields = new int[AdminMasterService.getCopyInUsedInfo_args._Fields.values().length];
        getClientInfoResultFields = new int[AdminMasterService.getClientInfo_result._Fields.values().length];
        try {
            getClientInfoResultFields[AdminMasterService.getClientInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            getClientInfoResultFields[AdminMasterService.getClientInfo_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        getClientInfoArgsFields = new int[AdminMasterService.getClientInfo_args._Fields.values().length];
        getBucketInfoResultFields = new int[AdminMasterService.getBucketInfo_result._Fields.values().length];
        try {
            getBucketInfoResultFields[AdminMasterService.getBucketInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            getBucketInfoResultFields[AdminMasterService.getBucketInfo_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        getBucketInfoArgsFields = new int[AdminMasterService.getBucketInfo_args._Fields.values().length];
        getSNInfoResultFields = new int[AdminMasterService.getSNInfo_result._Fields.values().length];
        try {
            getSNInfoResultFields[AdminMasterService.getSNInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            getSNInfoResultFields[AdminMasterService.getSNInfo_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        getSNInfoArgsFields = new int[AdminMasterService.getSNInfo_args._Fields.values().length];
        getDiskInfoResultFields = new int[AdminMasterService.getDiskInfo_result._Fields.values().length];
        try {
            getDiskInfoResultFields[AdminMasterService.getDiskInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            getDiskInfoResultFields[AdminMasterService.getDiskInfo_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // getDiskInfo_args is sized but given no cases.
        getDiskInfoArgsFields = new int[AdminMasterService.getDiskInfo_args._Fields.values().length];
        getDiskPairInfoResultFields = new int[AdminMasterService.getDiskPairInfo_result._Fields.values().length];
        try {
            getDiskPairInfoResultFields[AdminMasterService.getDiskPairInfo_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            getDiskPairInfoResultFields[AdminMasterService.getDiskPairInfo_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // This is the last of the empty args tables in the info-query run.
        getDiskPairInfoArgsFields = new int[AdminMasterService.getDiskPairInfo_args._Fields.values().length];
        setBucketTypeResultFields = new int[AdminMasterService.setBucketType_result._Fields.values().length];
        try {
            setBucketTypeResultFields[AdminMasterService.setBucketType_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setBucketTypeResultFields[AdminMasterService.setBucketType_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // setBucketType_args maps BNO 1 and TYPE 2. TYPE is also case 1 in getStorageInfo_args, a
        // separate table for a different enum.
        setBucketTypeArgsFields = new int[AdminMasterService.setBucketType_args._Fields.values().length];
        try {
            setBucketTypeArgsFields[AdminMasterService.setBucketType_args._Fields.BNO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            setBucketTypeArgsFields[AdminMasterService.setBucketType_args._Fields.TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        removeBucketCopyResultFields = new int[AdminMasterService.removeBucketCopy_result._Fields.values().length];
        try {
            removeBucketCopyResultFields[AdminMasterService.removeBucketCopy_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            removeBucketCopyResultFields[AdminMasterService.removeBucketCopy_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // removeBucketCopy_args numbers BNO, SN and DISKNAME as 1, 2 and 3.
        removeBucketCopyArgsFields = new int[AdminMasterService.removeBucketCopy_args._Fields.values().length];
        try {
            removeBucketCopyArgsFields[AdminMasterService.removeBucketCopy_args._Fields.BNO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            removeBucketCopyArgsFields[AdminMasterService.removeBucketCopy_args._Fields.SN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            removeBucketCopyArgsFields[AdminMasterService.removeBucketCopy_args._Fields.DISKNAME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        removeBucketResultFields = new int[AdminMasterService.removeBucket_result._Fields.values().length];
        try {
            removeBucketResultFields[AdminMasterService.removeBucket_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            removeBucketResultFields[AdminMasterService.removeBucket_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // removeBucket_args maps BNO alone, as case 1.
        removeBucketArgsFields = new int[AdminMasterService.removeBucket_args._Fields.values().length];
        try {
            removeBucketArgsFields[AdminMasterService.removeBucket_args._Fields.BNO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        addBucketOnDiskPairResultFields = new int[AdminMasterService.addBucketOnDiskPair_result._Fields.values().length];
        try {
            addBucketOnDiskPairResultFields[AdminMasterService.addBucketOnDiskPair_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            addBucketOnDiskPairResultFields[AdminMasterService.addBucketOnDiskPair_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // addBucketOnDiskPair_args maps its single listed constant, ADD_BUCKET, as case 1.
        addBucketOnDiskPairArgsFields = new int[AdminMasterService.addBucketOnDiskPair_args._Fields.values().length];
        try {
            addBucketOnDiskPairArgsFields[AdminMasterService.addBucketOnDiskPair_args._Fields.ADD_BUCKET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // createDiskPair is the last operation filled, because the block walks the declarations in
        // reverse.
        createDiskPairResultFields = new int[AdminMasterService.createDiskPair_result._Fields.values().length];
        try {
            createDiskPairResultFields[AdminMasterService.createDiskPair_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            createDiskPairResultFields[AdminMasterService.createDiskPair_result._Fields.E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // createDiskPair_args maps DISK_LOCATIONS 1 and DISK_PAIR_ID 2.
        createDiskPairArgsFields = new int[AdminMasterService.createDiskPair_args._Fields.values().length];
        try {
            createDiskPairArgsFields[AdminMasterService.createDiskPair_args._Fields.DISK_LOCATIONS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Only NoSuchFieldError is caught. Any other throwable, such as a failure to load one
            // of the nested enum classes, escapes the block and aborts class initialization with
            // ExceptionInInitializerError. After that, every later access to this class throws
            // NoClassDefFoundError, and every table becomes unusable, not just one.
            createDiskPairArgsFields[AdminMasterService.createDiskPair_args._Fields.DISK_PAIR_ID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}

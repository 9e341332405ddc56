/*
 * Holds the stat switches, the upload key and the paths of the local cache files. On first use of
 * the class, the static block builds those paths under the app's files directory and creates the
 * directory and both files if they are missing.
 */
package com.baidu.util.stat;

import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.util.NameEncoder;

import java.io.File;

public final class StatConfig {
	/**
	 * StatTracker checks this before tracking, uploading or changing the channel; false makes
	 * those calls do nothing.
	 */
	public static boolean enabled = true;

	public static boolean debug = false;

	/**
	 * StatManager passes this to HybridCrypto.encryptCompressed when it encrypts an upload batch.
	 */
	public static String encryptKey =
			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBr985F8E1e4OKgwA7taQWUAlM1l8yTBziK1nnxX+H5nCGez1MIxHLrdpvB5fbC4YbNWMZFRee8uqAmvBQLqbEUh3ozSxzBiiDPM8Xpalykt2n03xu9p97INfncA8HQGsEx5USFewzyKMn5gNjG3auryGkStcEIXes4UGHEMrSGwIDAQAB";
	public static String backupKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCYW4zFEUt35rmTUb5NbZAVm3AhbHrMcd/OiGlKDKBJZMKYFcErD79OgGTzTFARGoaB5i9fo882MvrMRksW8nmEgijEh/MaGd92QGtC2kyYOyOJIo3awl5VD6o5QCxqVTHtjka7gcNP+aeuHcTDCo5uV4xvAqqh8utgiRj1b1A3BwIDAQAB";
	public static String fallbackKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuLglFmSzBu7SwESKy4RUCD2lYXdPZFKXyI0PQBHyG8VwtQsTMz0M9TMgffilM3pIE3sk+OtEMoJlPD52FEj+QG+mftCYWSvcuUliCK8RUhtyruSZoWveNes5NN80m3xBNoBMKKRiJwT2W/fv3dt2o7erFenb7EHYivNyDH85VrwIDAQAB";


	private static String statDir = LauncherApplication.getInstance().getFilesDir().getAbsolutePath() + "/" + "stat/";
	public static String userDataFile;
	public static String pvDataFile;


	static {
		userDataFile = statDir + "/" + NameEncoder.encode("user_data_cache");
		// StatManager appends pending records to this file, one encoded record per line.
		pvDataFile = statDir + "/" + NameEncoder.encode("pv_data_cache");

		try {
			File file = new File(statDir);
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(userDataFile);
			if (!file.exists()) {
				file.createNewFile();
			}
			file = new File(pvDataFile);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			// Failures are only printed; later reads and writes of these files then fail inside
			// their own catch blocks.
			e.printStackTrace();
		}
	}
}

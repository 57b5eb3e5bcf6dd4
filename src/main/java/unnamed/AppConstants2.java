package unnamed;

public final class AppConstants2 {

	public static int configValue=0x279B5;
}

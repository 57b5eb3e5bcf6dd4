package unnamed;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;

public final class InitThread extends Thread
{
  final MutiSearch_SubInput_Main host;

  public InitThread(MutiSearch_SubInput_Main host)
  {
    this.host = host;
  }

  /**
   * Loads installed apps, then sets the trip flag, then loads contacts. A failure while loading
   * contacts is swallowed.
   */
  public final void run()
  {
    MutiSearch_SubInput_Main.loadInstalledApps(this.host);
    AppState.tripMode = true;
    try
    {
      MutiSearch_SubInput_Main.loadContacts(this.host);
      // The thrown exception is caught right below and ends the thread.
      throw new Exception();
    }
    catch (Exception e)
    {
    }
  }
}

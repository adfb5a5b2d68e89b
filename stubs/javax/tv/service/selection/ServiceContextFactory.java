/*
 * Stand-in for the Blu-ray player's javax.tv.service.selection.ServiceContextFactory (the host's
 * API), for running the library off a player: every xlet shares the one title context of the
 * stand-in disc. Not part of the library.
 */
package javax.tv.service.selection;

import javax.tv.service.Service;
import javax.tv.xlet.XletContext;

import org.bluray.ti.DiscManager;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

public class ServiceContextFactory {

	private static ServiceContextFactory instance = new ServiceContextFactory();

	private TitleContext context = new TitleContext() {

		public Service getService() {
			return DiscManager.getDiscManager().getPlaying();
		}

		public void start(Title title, boolean restart) {
			DiscManager.getDiscManager().start(title, restart);
		}
	};

	public static ServiceContextFactory getInstance() {
		return instance;
	}

	/**
	 * Ignores ctx and declares none of JavaTV's checked exceptions.
	 */
	public ServiceContext getServiceContext(XletContext ctx) {
		return context;
	}
}

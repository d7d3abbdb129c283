/*
 * Stand-in for a MongoDB server, for running TagLib where no MongoDB is
 * installed: starts mongo-java-server with its in-memory backend on
 * localhost:27017, the address DBConnectionManager.liveHost defaults to, and
 * keeps it running until the process is stopped. Its data goes with it.
 */
package tr.gov.mirorio.tagger.stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

	public static void main(String[] args) throws InterruptedException {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("localhost", 27017);
		System.out.println("MongoDB stand-in listening on " + server.getLocalAddress());
		Thread.currentThread().join();
	}
}

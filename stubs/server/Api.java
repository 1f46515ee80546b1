/*
 * Server replacement: registers every endpoint of the back end with the server, grouped by area.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

final class Api {
    private Api() {
    }

    static void register(final Server server) {
        server.routePrefix("/files/", r -> {
            String name = r.param("_suffix");
            int at = name.indexOf('@');
            File file = new File(server.store.uploads, at < 0 ? name : name.substring(0, at));
            if (!file.isFile()) throw new Server.HttpError(404, Store.map("Message", "no file"));
            return Files.readAllBytes(file.toPath());
        });
        // the pictures that the seed names ({base}img/...): plain placeholders shipped beside it
        server.routePrefix("/img/", r -> {
            try (InputStream in = Api.class.getResourceAsStream("img/" + new File(r.param("_suffix")).getName())) {
                if (in == null) throw new Server.HttpError(404, Store.map("Message", "no file"));
                return Server.readAll(in);
            }
        });
        server.route("/MAP/MAPNotice/Index", r -> "<html><head><meta charset=\"utf-8\"></head><body><h3>"
                + r.param("source", "") + "</h3><p>" + server.store.db.getAsJsonObject("pages").get(r.param("source", "")) + "</p></body></html>");
        AccountApi.register(server);
        HomeApi.register(server);
        InfoApi.register(server);
        PropertyApi.register(server);
        ServiceApi.register(server);
        DiningApi.register(server);
        BlogApi.register(server);
        NearbyApi.register(server);
    }
}

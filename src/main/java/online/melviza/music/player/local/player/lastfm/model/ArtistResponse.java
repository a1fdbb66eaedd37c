/*
 * Gson model of an artist-info reply: the top-level object holds one artist, whose images, name,
 * stats, similar artists, bio and tags map to nested classes by field name. Only the artist, its
 * image list and each image's text have getters; the other fields are filled during parsing but
 * cannot be read from outside.
 */
package online.melviza.music.player.local.player.lastfm.model;

import java.io.Serializable;
import java.util.List;

public class ArtistResponse implements Serializable {
    private Artist2 artist;

    public Artist2 getArtist() {
        return artist;
    }

    public static class Artist2 implements Serializable {
        private List<ArtistImage> image;
        private String name;
        private String mbid;
        private String url;
        private String ontour;
        private String streamable;
        private ArtistStats stats;
        private ArtistSimilar similar;
        private ArtistBio bio;
        private ArtistTags tags;

        /**
         * Returns the parsed list as is, which Gson leaves null when the reply has no image array.
         */
        public List<ArtistImage> getImages() {
            return image;
        }

        public static class ArtistImage implements Serializable {
            private String size;
            /**
             * Gson maps the JSON key "#text", which is not a valid Java name, onto this field.
             */
            @com.google.gson.annotations.SerializedName("#text")
            private String text;

            public String getText() {
                return text;
            }
        }

        public static class ArtistStats implements Serializable {
            private String listeners;
            private String playcount;
        }

        public static class ArtistSimilar implements Serializable {
            /**
             * Typed as a wildcard list, so Gson fills it with generic maps and lists rather than a
             * model class; the tag list below works the same way.
             */
            private List<?> artist;
        }

        public static class ArtistTags implements Serializable {
            private List<Object> tag;
        }

        public static class ArtistBio implements Serializable {
            private String summary;
            private String content;
            private BioLinks links;
            private String published;

            public static class BioLinks implements Serializable {
                private BioLink link;

                public static class BioLink {
                }
            }
        }
    }
}

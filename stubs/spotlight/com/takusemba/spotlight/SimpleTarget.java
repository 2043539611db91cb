// Stand-in for Spotlight 1.x (com.takusemba.spotlight): SimpleTarget.
package com.takusemba.spotlight;

import android.app.Activity;
import android.view.View;

/** A circle of radius around the centre of a view, with a title and a description beside it. */
public class SimpleTarget {
    final View point;
    final int radius;
    final String title;
    final String description;

    private SimpleTarget(View point, int radius, String title, String description) {
        this.point = point;
        this.radius = radius;
        this.title = title;
        this.description = description;
    }

    public static class Builder {
        private View point;
        private int radius;
        private String title;
        private String description;

        /**
         * The activity is ignored here, while the library's builder keeps it and uses it to
         * inflate the view that shows the title and description.
         */
        public Builder(Activity context) {
        }

        public Builder setPoint(View point) {
            this.point = point;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(point, radius, title, description);
        }
    }
}

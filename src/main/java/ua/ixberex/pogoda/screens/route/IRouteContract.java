package ua.ixberex.pogoda.screens.route;

import java.util.ArrayList;

import ua.ixberex.pogoda.model.data.popularRoute.PopularFullRoutersEntity;
import ua.ixberex.pogoda.model.data.route.RouteResponseEntity;

/**
 * Contract between the route screen and its presenter. The presenter loads popular routes and
 * builds routes; the view shows progress, errors and the result.
 */
public interface IRouteContract {

    interface View{
        /**
         * Network errors
         */
        void showInternetConnectionError();
        void showServerError();

        /**
         * Progress bars and animations
         */
        void showPopularRoutesProgress();
        void hidePopularRoutesProgress();
        void showProgress();
        void hideProgress();

        /**
         * Created route errors
         */
        void showCreateRouteError();

        /**
         * Popular routes when screen loaded
         */
        void onPopularRoutesLoaded(ArrayList<PopularFullRoutersEntity> popularFullRoutersEntities);

        /**
         * Created route result when create route success
         */
        void showResult(RouteResponseEntity responseEntity);
    }

    interface Presenter{
        void getPopularRoutes(String lang);
        /**
         * RouteActivity passes "Name,Region,Country" strings as both ends, and date and time may
         * be null when the user picked neither.
         */
        void getRoute(String from , String to , String date , String time , String speed , String lang);

        void onStop();
    }
}

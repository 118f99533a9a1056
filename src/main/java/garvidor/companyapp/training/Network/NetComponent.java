package garvidor.companyapp.training.Network;

import dagger.Component;

import retrofit2.Retrofit;

@Component(modules = {AppModule.class, NetModule.class})
public interface NetComponent {
    Retrofit retrofit();
}

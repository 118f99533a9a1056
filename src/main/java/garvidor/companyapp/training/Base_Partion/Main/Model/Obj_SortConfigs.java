package garvidor.companyapp.training.Base_Partion.Main.Model;

// one entry of the sort config; the app reads none of its fields yet
public class Obj_SortConfigs {
}
